/*
 * Client stub for AliasManager that sends every operation through the dynamic invocation
 * interface. Each method creates a Request named after the operation and sets the return TypeCode.
 * It then adds the arguments in IDL parameter order and invokes the request synchronously. Any
 * exception left in the request's environment is rethrown before the return value or out arguments
 * are read. Strings arguments go through StringsHelper; profiles, channel factories and proxy
 * modes go through their own helpers.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.Firewall.ProxyMode;
import org.omg.Firewall.ProxyModeHelper;
import org.omg.Firewall._GIOPProxyStub;

public class _AliasManagerStub extends _GIOPProxyStub implements AliasManager
{
    /**
     * This is resolved once, at class load, through loadClass, which turns a missing class into
     * NoClassDefFoundError.
     */
    public static final Class _opsClass = _AliasManagerStub.aliasManagerOperationsClass != null ?
        _AliasManagerStub.aliasManagerOperationsClass : (aliasManagerOperationsClass =
            loadClass ("com.mivotro.vbroker.gatekeeper.AliasManagerOperations"));

    /**
     * These are the repository ids reported by _ids: this interface first, then the GIOPProxy
     * interface it extends.
     */
    private static String[] __ids = {
        "IDL:mivotro.com/gatekeeper/AliasManager:1.0",
        "IDL:org.omg/Firewall/GIOPProxy:1.0"
    };

    public String[] _ids ()
    {
        // The shared static array itself is returned to the caller.
        return __ids;
    }

    public org.omg.CORBA.Object locate (String name, String endpoint, String domain, boolean none)
    {
        // The name given to _request is the operation the server dispatches on, so it must match
        // the IDL name exactly.
        Request _request = _request ("locate");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        // Arguments are matched by position, so add_in_arg calls must follow the IDL signature:
        // name, endpoint, domain, then the flag.
        _arg = _request.add_in_arg ();
        _arg.insert_string (name);
        _arg = _request.add_in_arg ();
        _arg.insert_string (endpoint);
        _arg = _request.add_in_arg ();
        _arg.insert_string (domain);
        _arg = _request.add_in_arg ();
        _arg.insert_boolean (none);

        _request.invoke ();
        
        // After invoke, any exception stored in the environment is rethrown cast to
        // SystemException, so a failed call never reaches the result extraction.
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        // The declared return type is a plain object reference, so callers must narrow the result
        // to the interface they expect.
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    public org.omg.CORBA.Object find (String name, byte[] objectKey, String endpoint, short version)
    {
        Request _request = _request ("find");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_string (name);
        _arg = _request.add_in_arg ();
        // The object key travels as an octet sequence, and OctetSequenceHelper sets the matching
        // type code along with the bytes.
        OctetSequenceHelper.insert (_arg, objectKey);
        _arg = _request.add_in_arg ();
        _arg.insert_string (endpoint);
        _arg = _request.add_in_arg ();
        _arg.insert_short (version);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    public org.omg.CORBA.Object importOrbProxyAs (org.omg.CORBA.Object ior, String[] alias, boolean export)
    {
        Request _request = _request ("importOrbProxyAs");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_Object (ior);
        _arg = _request.add_in_arg ();
        // StringsHelper.insert gives the alias list the Strings alias type code, not a bare string
        // sequence.
        StringsHelper.insert (_arg, alias);
        _arg = _request.add_in_arg ();
        _arg.insert_boolean (export);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    public org.omg.CORBA.Object exportWebServerAs (org.omg.CORBA.Object webServerIor, String[] alias, int port)
    {
        Request _request = _request ("exportWebServerAs");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_Object (webServerIor);
        _arg = _request.add_in_arg ();
        StringsHelper.insert (_arg, alias);
        _arg = _request.add_in_arg ();
        // The port travels as an IDL long, which maps to a Java int.
        _arg.insert_long (port);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    public void deactivateWebServer (org.omg.CORBA.Object webServerExtIor)
    {
        Request _request = _request ("deactivateWebServer");
        // Void operations still set a return type, so the ORB knows to expect an empty result in
        // the reply.
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_void));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_Object (webServerExtIor);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;
    }

    public void getEnv (StringHolder p1, StringHolder p2, StringHolder p3)
    {
        Request _request = _request ("getEnv");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_void));

        // Out arguments carry no value on the way in, only a type code set before invoke, so the
        // ORB can decode the reply into them.
        Any _arg1 = _request.add_out_arg ();
        _arg1.type (_orb ().get_primitive_tc (TCKind.tk_string));
        Any _arg2 = _request.add_out_arg ();
        _arg2.type (_orb ().get_primitive_tc (TCKind.tk_string));
        Any _arg3 = _request.add_out_arg ();
        _arg3.type (_orb ().get_primitive_tc (TCKind.tk_string));

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        // The out Anys hold their strings only after a successful invoke, and they are stored into
        // the caller's holders in reply order.
        p1.value = _arg1.extract_string ();
        p2.value = _arg2.extract_string ();
        p3.value = _arg3.extract_string ();
    }

    public void getEndpoint (StringHolder host, IntHolder port)
    {
        Request _request = _request ("getEndpoint");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_void));

        Any _hostArg = _request.add_out_arg ();
        _hostArg.type (_orb ().get_primitive_tc (TCKind.tk_string));
        Any _portArg = _request.add_out_arg ();
        _portArg.type (_orb ().get_primitive_tc (TCKind.tk_long));

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        host.value = _hostArg.extract_string ();
        // extract_long yields an int because an IDL long is 32 bits.
        port.value = _portArg.extract_long ();
    }

    public TaggedProfile getCallbackEndpoint ()
    {
        Request _request = _request ("getCallbackEndpoint");
        // The return type comes from TaggedProfileHelper, because the reply holds a struct rather
        // than a primitive.
        _request.set_return_type (TaggedProfileHelper.type ());

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        TaggedProfile _ret = TaggedProfileHelper.extract (_result);
        return _ret;
    }

    public void registerPassThruChannel (PassThruChannelFactory p1)
    {
        Request _request = _request ("registerPassThruChannel");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_void));

        Any _arg;
        _arg = _request.add_in_arg ();
        // The factory is inserted through its helper, so the Any carries the
        // PassThruChannelFactory type code.
        PassThruChannelFactoryHelper.insert (_arg, p1);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;
    }

    public org.omg.CORBA.Object new_target2 (org.omg.CORBA.Object ior, ProxyMode mode, IntHolder proxy_id)
    {
        Request _request = _request ("new_target2");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_Object (ior);
        _arg = _request.add_in_arg ();
        ProxyModeHelper.insert (_arg, mode);
        // The inout argument sends proxy_id.value out and receives the server's value back in the
        // same Any.
        _arg = _request.add_inout_arg ();
        _arg.insert_long (proxy_id.value);

        _request.invoke ();
        
        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        // _arg still points at the inout Any added last, so this reads the value the server
        // returned; a caller who passed 0 now holds the id from the reply.
        proxy_id.value = _arg.extract_long ();
        return _ret;
    }

    static Class aliasManagerOperationsClass;
    /**
     * This uses the same pattern as StringsHelper: a missing class is reported as
     * NoClassDefFoundError while _opsClass is being initialised.
     */
    static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException exc)
        {
            throw new NoClassDefFoundError (exc.getMessage ());
        }
    }
}
