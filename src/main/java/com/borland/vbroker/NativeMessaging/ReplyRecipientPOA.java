/*
 * Server-side base for ReplyRecipient servants. The ORB calls _invoke with an operation name, and
 * the name is looked up in a static table. The static _invoke then decodes the arguments, calls
 * reply_available on the servant and creates an empty reply. _this narrows the servant's activated
 * reference to ReplyRecipient.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class ReplyRecipientPOA extends Servant implements 
        org.omg.CORBA.portable.InvokeHandler, ReplyRecipientOperations {

	public ReplyRecipient _this() {
        return ReplyRecipientHelper.narrow(super._this_object());
    }

	public ReplyRecipient _this(ORB orb) {
        return ReplyRecipientHelper.narrow(super._this_object(orb));
    }

    @Override
	public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }
    
    private static String[] __ids = new String[]{"IDL:borland.com/NativeMessaging/ReplyRecipient:1.0"};
    
    /**
     * Maps each operation name to {interface group, operation number}; group 0 is this interface,
     * and its one entry, reply_available, is {0, 0}.
     */
    private static Dictionary _methods=new Hashtable();
    static {
    	_methods.put("reply_available",new int[]{0,0});
    }
    
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh) {
        

        // An unknown name gets a null entry and raises BAD_OPERATION before any argument is read.
        int[] opids = (int[]) _methods.get(opName);

        if (opids == null) {
            throw new BAD_OPERATION();
        }

        switch (opids[0]) {
        case 0:
            return _invoke(this, opids[1], in, rh);
        default:
            throw new BAD_OPERATION();
        }
    }

    /**
     * Static and typed on the operations interface, so it can dispatch to any implementer, not
     * only a subclass of this POA.
     */
    public static OutputStream _invoke(ReplyRecipientOperations obj, 
             int opid, InputStream in, ResponseHandler rh) {
        OutputStream out = null;

        switch(opid) {
        case 0:
          {
            // Arguments are read in wire order: object reference, request id string, then cookie.
            org.omg.CORBA.Object reqprx = null;
            String reqid = null;
            byte[] cookie = (byte[]) null;

            // Deserialize the input arguments

            reqprx = in.read_Object();
            reqid = (String) in.read_string();
            cookie = CookieHelper.read(in);

            // Perform the work.

            obj.reply_available(reqprx, reqid, cookie);

            // Create the reply message.

            out = rh.createReply();
        // The reply is created only after reply_available returns, so an exception from it
        // propagates with no normal reply. The void result leaves the reply body empty.
        break;
          }
            
        default:
            throw new BAD_OPERATION();
        }
        return out;
    }



}
