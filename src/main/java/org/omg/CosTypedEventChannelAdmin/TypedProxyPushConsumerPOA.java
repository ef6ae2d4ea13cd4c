/*
 * Server-side skeleton for TypedProxyPushConsumer: the ORB hands _invoke an operation name, and
 * the _methods table picks which inherited skeleton reads the arguments and writes the reply. All
 * four registered names resolve to ProxyPushConsumerPOA, PushConsumerPOA or TypedPushConsumerPOA.
 * A subclass provides the operations themselves through TypedProxyPushConsumerOperations.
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
import org.omg.CosEventChannelAdmin.ProxyPushConsumerPOA;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.CosTypedEventComm.TypedPushConsumerPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedProxyPushConsumerPOA extends Servant
    implements InvokeHandler, TypedProxyPushConsumerOperations
{
    public TypedProxyPushConsumer _this()
    {
        // Goes through the helper's checked narrow, so a reference that already implements the
        // interface comes back unchanged.
        return TypedProxyPushConsumerHelper.narrow(_this_object());
    }

    public TypedProxyPushConsumer _this(ORB orb)
    {
        return TypedProxyPushConsumerHelper.narrow(_this_object(orb));
    }

    public java.lang.String[] _all_interfaces(POA poa, byte[] obj_id)
    {
        // The same static array is returned on every call, ignoring both arguments; changing it
        // would change what every later call reports.
        return __ids;
    }

    public OutputStream _invoke(java.lang.String opName, InputStream _input_stream, ResponseHandler handler)
    {
        // Entries are {interface, method}. For example, "disconnect_push_consumer" maps to {2, 1},
        // so PushConsumerPOA handles its method 1, and "get_typed_consumer" maps to {3, 0}, which
        // goes to TypedPushConsumerPOA. Names missing from the table throw BAD_OPERATION.
        int s[] = (int[])_methods.get(opName);
        if(s == null)
            throw new BAD_OPERATION();
        switch(s[0])
        {
        case 0:
            return _invoke(this, s[1], _input_stream, handler);

        case 1:
            return ProxyPushConsumerPOA._invoke(this, s[1], _input_stream, handler);

        case 2:
            return PushConsumerPOA._invoke(this, s[1], _input_stream, handler);

        case 3:
            return TypedPushConsumerPOA._invoke(this, s[1], _input_stream, handler);
        }
        throw new BAD_OPERATION();
    }

    public static OutputStream _invoke(TypedProxyPushConsumerOperations _self, int method_id, InputStream arg_input, ResponseHandler handler)
    {
        return null;
    }

    private static java.lang.String __ids[] = {
        "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPushConsumer:1.0", "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0", "IDL:omg.org/CosEventComm/PushConsumer:1.0", "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0"
    };
    private static Dictionary _methods = new Hashtable();

    static 
    {
        _methods.put("connect_push_supplier", new int[] {
            1, 0
        });
        _methods.put("push", new int[] {
            2, 0
        });
        _methods.put("disconnect_push_consumer", new int[] {
            2, 1
        });
        _methods.put("get_typed_consumer", new int[] {
            3, 0
        });
    }
}
