/*
 * Server-side skeleton for TypedProxyPullSupplier: a subclass supplies the operations, and the ORB
 * calls _invoke with an operation name. The _methods table then routes that name to the skeleton
 * of the interface that declares it. Every name in the table is sent to ProxyPullSupplierPOA,
 * PullSupplierPOA or TypedPullSupplierPOA, which handle argument reading and reply writing.
 * _all_interfaces reports the four repository IDs this servant supports.
 */
package org.omg.CosTypedEventChannelAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierPOA;
import org.omg.CosEventComm.PullSupplierPOA;
import org.omg.CosTypedEventComm.TypedPullSupplierPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedProxyPullSupplierPOA extends Servant
    implements InvokeHandler, TypedProxyPullSupplierOperations
{
    public TypedProxyPullSupplier _this()
    {
        // Uses the helper's checked narrow, which returns the reference unchanged if it already
        // implements TypedProxyPullSupplier.
        return TypedProxyPullSupplierHelper.narrow(_this_object());
    }

    public TypedProxyPullSupplier _this(ORB orb)
    {
        return TypedProxyPullSupplierHelper.narrow(_this_object(orb));
    }

    public java.lang.String[] _all_interfaces(POA poa, byte[] obj_id)
    {
        // Returns the shared static array itself, whatever POA or object ID is passed, so callers
        // must not modify it.
        return __ids;
    }

    public OutputStream _invoke(java.lang.String opName, InputStream _input_stream, ResponseHandler handler)
    {
        // Each entry is {interface, method}: s[0] picks the skeleton and s[1] the method index
        // within it. For example, "try_pull" maps to {2, 1}, so PullSupplierPOA runs its method 1.
        // An unknown name throws BAD_OPERATION.
        int s[] = (int[])_methods.get(opName);
        if(s == null)
            throw new BAD_OPERATION();
        switch(s[0])
        {
        case 0:
            return _invoke(this, s[1], _input_stream, handler);

        case 1:
            return ProxyPullSupplierPOA._invoke(this, s[1], _input_stream, handler);

        case 2:
            return PullSupplierPOA._invoke(this, s[1], _input_stream, handler);

        case 3:
            return TypedPullSupplierPOA._invoke(this, s[1], _input_stream, handler);
        }
        throw new BAD_OPERATION();
    }

    public static OutputStream _invoke(TypedProxyPullSupplierOperations _self, int method_id, InputStream arg_input, ResponseHandler handler)
    {
        return null;
    }

    private static java.lang.String __ids[] = {
        "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPullSupplier:1.0", "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0", "IDL:omg.org/CosEventComm/PullSupplier:1.0", "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0"
    };
    private static Dictionary _methods = new Hashtable();

    static 
    {
        _methods.put("connect_pull_consumer", new int[] {
            1, 0
        });
        _methods.put("pull", new int[] {
            2, 0
        });
        _methods.put("try_pull", new int[] {
            2, 1
        });
        _methods.put("disconnect_pull_supplier", new int[] {
            2, 2
        });
        _methods.put("get_typed_supplier", new int[] {
            3, 0
        });
    }
}
