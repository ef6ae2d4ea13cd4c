package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * Dynamic-invocation client stub for GIOPProxy: every operation builds a Request, invokes it and
 * rethrows any reported exception as a CORBA SystemException.
 */
public class _GIOPProxyStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements GIOPProxy
{
    /**
     * The operations class is resolved once while this class initialises; if it is missing, that
     * surfaces as a NoClassDefFoundError thrown from the static initialiser.
     */
    public static final Class _opsClass = _GIOPProxyStub.gIOPProxyOperationsClass != null ?
        _GIOPProxyStub.gIOPProxyOperationsClass : (gIOPProxyOperationsClass =
            loadClass ("org.omg.Firewall.GIOPProxyOperations"));

    private static String[] __ids = {
        "IDL:org.omg/Firewall/GIOPProxy:1.0"
    };

    public String[] _ids ()
    {
        return __ids;
    }

    public org.omg.CORBA.Object new_target (org.omg.CORBA.Object target, ProxyMode mode)
    {
        Request _request = _request ("new_target");
        // The return type is set before invoke so the object reference in the reply can be decoded
        // into return_value.
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        // In-arguments are added in IDL parameter order, target before mode, and the server reads
        // them in that order.
        _arg = _request.add_in_arg ();
        _arg.insert_Object (target);
        _arg = _request.add_in_arg ();
        ProxyModeHelper.insert (_arg, mode);

        _request.invoke ();

        org.omg.CORBA.Environment _env = _request.env ();
        // The environment is checked before the result is read, so return_value is used only when
        // no exception came back.
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    public org.omg.CORBA.Object new_callback (org.omg.CORBA.Object callback)
    {
        Request _request = _request ("new_callback");
        _request.set_return_type (_orb ().get_primitive_tc (TCKind.tk_objref));

        Any _arg;
        _arg = _request.add_in_arg ();
        _arg.insert_Object (callback);

        _request.invoke ();

        org.omg.CORBA.Environment _env = _request.env ();
        java.lang.Exception _exception = _env.exception ();
        if (_exception != null)
            throw (org.omg.CORBA.SystemException) _exception;

        Any _result = _request.return_value ();
        org.omg.CORBA.Object _ret = _result.extract_Object ();
        return _ret;
    }

    static Class gIOPProxyOperationsClass;
    static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException exc)
        {
            // The checked exception becomes an Error so it can escape the static initialiser of
            // _opsClass.
            throw new NoClassDefFoundError (exc.getMessage ());
        }
    }
}
