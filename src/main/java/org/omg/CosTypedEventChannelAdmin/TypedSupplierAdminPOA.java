/*
 * Server-side skeleton for TypedSupplierAdmin: the ORB calls _invoke with an operation name, and
 * the _methods table sends the two typed operations to this class's static _invoke and the two
 * plain ones to SupplierAdminPOA. The static _invoke reads one string argument, calls the servant,
 * and writes either the returned proxy or a declared user exception into a reply stream obtained
 * from the ResponseHandler.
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
import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosEventChannelAdmin.SupplierAdminPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedSupplierAdminPOA extends Servant
    implements InvokeHandler, TypedSupplierAdminOperations
{
    public TypedSupplierAdmin _this()
    {
        return TypedSupplierAdminHelper.narrow(_this_object());
    }

    public TypedSupplierAdmin _this(ORB orb)
    {
        return TypedSupplierAdminHelper.narrow(_this_object(orb));
    }

    public java.lang.String[] _all_interfaces(POA poa, byte[] obj_id)
    {
        return __ids;
    }

    public OutputStream _invoke(java.lang.String opName, InputStream _input_stream, ResponseHandler handler)
    {
        // Entries are {interface, method}. For example, "obtain_pull_consumer" maps to {1, 1}, so
        // SupplierAdminPOA runs its method 1, while "obtain_typed_pull_consumer" maps to {0, 1}
        // and stays in this class. Names not in the table throw BAD_OPERATION.
        int s[] = (int[])_methods.get(opName);
        if(s == null)
            throw new BAD_OPERATION();
        switch(s[0])
        {
        case 0:
            return _invoke(this, s[1], _input_stream, handler);

        case 1:
            return SupplierAdminPOA._invoke(this, s[1], _input_stream, handler);
        }
        throw new BAD_OPERATION();
    }

    public static OutputStream _invoke(TypedSupplierAdminOperations _self, int method_id, InputStream arg_input, ResponseHandler handler)
    {
        OutputStream _output = null;
        // Each case creates exactly one reply stream: a normal reply after the servant returns, or
        // an exception reply if it throws the declared exception. Any other exception propagates
        // with no reply stream created here.
        switch(method_id)
        {
        case 0:
            try
            {
                // The string argument is read before the servant is called, so the request body is
                // consumed in the order it was written.
                java.lang.String arg0 = arg_input.read_string();
                TypedProxyPushConsumer result = _self.obtain_typed_push_consumer(arg0);
                _output = handler.createReply();
                TypedProxyPushConsumerHelper.write(_output, result);
                break;
            }
            catch(InterfaceNotSupported ex)
            {
                _output = handler.createExceptionReply();
                InterfaceNotSupportedHelper.write(_output, ex);
                break;
            }

        case 1:
            try
            {
                java.lang.String arg0 = arg_input.read_string();
                // The result type is the plain ProxyPullConsumer, so the reply is written with its
                // helper and not a typed one.
                ProxyPullConsumer result = _self.obtain_typed_pull_consumer(arg0);
                _output = handler.createReply();
                ProxyPullConsumerHelper.write(_output, result);
                break;
            }
            catch(NoSuchImplementation ex)
            {
                _output = handler.createExceptionReply();
                NoSuchImplementationHelper.write(_output, ex);
                break;
            }

        default:
            throw new BAD_OPERATION();
        }
        return _output;
    }

    private static java.lang.String __ids[] = {
        "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0", "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"
    };
    /**
     * Filled once in the static initializer; _invoke only reads it, and Hashtable's methods are
     * synchronized.
     */
    private static Dictionary _methods = new Hashtable();

    static 
    {
        _methods.put("obtain_typed_push_consumer", new int[] {
            0, 0
        });
        _methods.put("obtain_typed_pull_consumer", new int[] {
            0, 1
        });
        _methods.put("obtain_push_consumer", new int[] {
            1, 0
        });
        _methods.put("obtain_pull_consumer", new int[] {
            1, 1
        });
    }
}
