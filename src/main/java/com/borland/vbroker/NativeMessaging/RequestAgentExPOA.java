/*
 * Server-side base for RequestAgentEx servants that dispatches both its own operations and those
 * inherited from RequestAgent. The static table maps each operation name to a pair: the first
 * number picks the interface (0 for this one, 1 for RequestAgent) and the second the operation
 * within it. Group 1 calls therefore go to RequestAgentPOA._invoke with this servant. The local
 * static _invoke handles reading the properties attribute and create_request_proxy, and turns
 * InvalidProperty into an exception reply.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class RequestAgentExPOA extends Servant implements 
        org.omg.CORBA.portable.InvokeHandler, RequestAgentExOperations {

	public RequestAgentEx _this() {
        return RequestAgentExHelper.narrow(super._this_object());
    }

	public RequestAgentEx _this(ORB orb) {
        return RequestAgentExHelper.narrow(super._this_object(orb));
    }

    @Override
	public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }
    
    /**
     * The derived id comes first, then the base RequestAgent id, so the servant reports support
     * for both interfaces.
     */
    private static String[] __ids = new String[]{"IDL:borland.com/NativeMessaging/RequestAgentEx:1.0","IDL:borland.com/NativeMessaging/RequestAgent:1.0"};
    
    private static Dictionary _methods=new Hashtable();
    static {
    	// The attribute read arrives under the _get_ prefix and is served by properties().
    	_methods.put("_get_properties",new int[]{0,0});
    	_methods.put("create_request_proxy",new int[]{0,1});
    	
    	// Example: poll is {1, 1}, so _invoke passes operation number 1 to
    	// RequestAgentPOA._invoke, and that class's switch decides what 1 means.
    	_methods.put("create_request",new int[]{1,0});
    	_methods.put("poll",new int[]{1,1});
    	_methods.put("destroy_request",new int[]{1,2});
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh) {

        
        
        int[] opids=(int[])_methods.get(opName);
        // An unknown name raises BAD_OPERATION before any arguments are read.
        if (opids==null) throw new BAD_OPERATION();
        
        

        switch (opids[0]) {
            
        case 0:
            return _invoke(this, opids[1], in, rh);
        case 1:
            return RequestAgentPOA._invoke(this, opids[1], in, rh);
        default:
            throw new BAD_OPERATION();
        }
    }

    public static OutputStream _invoke(RequestAgentExOperations obj, 
                                       int opid, 
                                       InputStream in, 
                                       ResponseHandler rh) {
        OutputStream out = null;

        switch(opid) {
        case 0:
          {
            // Takes no arguments: the property sequence comes from the servant and is written into
            // the reply as a PropertySeq.
            NameValuePair[] props = (NameValuePair[]) null;

            // Perform the work.

            props = obj.properties();

            // Create the reply message.

            out = rh.createReply();

            // Serialize the return value and out arguments.

            PropertySeqHelper.write(out, props);
            break;
          }
        case 1:
          {
            // Arguments are read in wire order: target object, request id string, reply recipient,
            // then property sequence. ReplyRecipientHelper.read narrows the recipient without a
            // type check.
            org.omg.CORBA.Object reqobj = null;
            String reqid = null;
            ReplyRecipient reciper = null;
            NameValuePair[] props = (NameValuePair[]) null;
            try {

            // Deserialize the input arguments

            reqobj = in.read_Object();
            reqid = (String) in.read_string();
            reciper = ReplyRecipientHelper.read(in);
            props = PropertySeqHelper.read(in);

            // Perform the work.

            RequestProxy $result = null;
            // If this throws InvalidProperty, no normal reply is created, and the catch below
            // builds an exception reply instead.
            $result = obj.create_request_proxy(reqobj, reqid, reciper, props);

            // Create the reply message.

            out = rh.createReply();

            // Serialize the return value and out arguments.

            RequestProxyHelper.write(out, $result);
            break;
            }
            catch(com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty ex0) {
                // Exceptions corresponding to the exceptions that
                // can be raised by the IDL operation

                // Create the reply message and indicate an exception
                // should be thrown.

                out = rh.createExceptionReply();

                // Serialize the exception and out arguments.

                InvalidPropertyHelper.write(out, ex0);
                // Leaves the switch so the exception reply stream is returned; without it, control
                // would fall into default and throw BAD_OPERATION.
                break;
            }
          }
            
        default:
            throw new BAD_OPERATION();
        }
        return out;
    }

}
