/*
 * Base class for server-side TypedPushConsumer servants: a subclass supplies the operations, and
 * the ORB routes each incoming request through _invoke(String, ...). The _methods table maps an
 * operation name to a pair {interface, index}. Interface 0 is get_typed_consumer, handled by this
 * class's static dispatcher. Interface 1 covers push and disconnect_push_consumer, which go to
 * PushConsumerPOA's dispatcher. _all_interfaces reports both repository ids, so the object answers
 * as either type.
 */
package org.omg.CosTypedEventComm;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class TypedPushConsumerPOA extends Servant implements InvokeHandler, TypedPushConsumerOperations
{
    /**
     * Gets this servant's reference from the ORB and narrows it with the checked narrow, so the
     * result is typed.
     */
    public TypedPushConsumer _this ()
        {
        return TypedPushConsumerHelper.narrow (super._this_object());
    }

    public TypedPushConsumer _this (org.omg.CORBA.ORB orb)
        {
        return TypedPushConsumerHelper.narrow (super._this_object(orb));
    }

    public String[] _all_interfaces (POA poa, byte[] obj_id)
        {
        return __ids;
    }

    /**
     * The most derived id comes first, then the inherited PushConsumer id.
     */
    private static  String[] __ids = 
        {
        "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0",
        "IDL:omg.org/CosEventComm/PushConsumer:1.0", 
        };

    /**
     * Filled once in the static block below, before any dispatch can happen; after that it is only
     * read.
     */
    private static Dictionary _methods = new Hashtable();
    static
        {
        _methods.put ("get_typed_consumer", new int[] {0, 0});
        _methods.put ("push", new int[] {1, 0});
        _methods.put ("disconnect_push_consumer", new int[] {1, 1});
    }

    public OutputStream _invoke (String method, InputStream _in, ResponseHandler rh)
        {
        OutputStream out = null;
        // Example: "disconnect_push_consumer" maps to {1, 1}, so case 1 forwards index 1 to
        // PushConsumerPOA. An unknown name maps to null and gets BAD_OPERATION.
        int[] mdata = (int[])_methods.get(method);
        if(mdata == null)
            throw new BAD_OPERATION();

        switch(mdata[0])
            {
        case 0:
            out = TypedPushConsumerPOA._invoke (this,mdata[1], _in, rh);
            break;
        case 1:
            out = PushConsumerPOA._invoke (this,mdata[1], _in, rh);
            break;
        default:
            throw new BAD_OPERATION();
        }
        return out;
    }

    /**
     * Only index 0 exists here. The operation takes no arguments, so _in is not read; the reply
     * stream is created first and the returned reference is written into it. Any other index gets
     * BAD_OPERATION.
     */
    public static OutputStream _invoke (TypedPushConsumerOperations target, int method, InputStream _in, ResponseHandler rh)
        {
        OutputStream _out = null;
        Object _result = null;
        switch (method)
        {
        case 0:  // get_typed_consumer
            {
            org.omg.CORBA.Object _result_get_typed_consumer = target.get_typed_consumer();
            _out = rh.createReply();
            _out.write_Object(_result_get_typed_consumer);
            
            break; //end of get_typed_consumer
        }

        default:
            throw new BAD_OPERATION();
        }
        return _out;
    }
}
