/*
 * Server-side skeleton for RequestProxy. The ORB calls _invoke with an operation name, which is
 * looked up in the static _methods table and dispatched by number to the static _invoke. That
 * method reads the arguments from the request stream and calls the servant's
 * RequestProxyOperations method. It then writes either a normal reply or, for the declared user
 * exceptions, an exception reply. Subclasses supply the operations themselves.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class RequestProxyPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, RequestProxyOperations{
	public RequestProxy _this() {
		return RequestProxyHelper.narrow(super._this_object());
	}
	
	public RequestProxy _this(org.omg.CORBA.ORB arg0) {
        return RequestProxyHelper.narrow(super._this_object(arg0));
    }
    
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return (String[])__ids;
    }
    private static String __ids[] = { 
        "IDL:borland.com/NativeMessaging/RequestProxy:1.0"
    };

    /**
     * Each entry maps an operation name to {group, index}. Group 0 routes to the static _invoke
     * below, and index picks its case, so adding an operation needs both an entry here and a
     * matching case.
     */
    private static Dictionary _methods = new Hashtable();
    static
    {
        _methods.put("_get_properties", new int[] { 0, 0 });
        _methods.put("_get_the_receiver", new int[] { 0, 1 });
        _methods.put("poll", new int[] { 0, 2 });
        _methods.put("destroy_request", new int[] { 0, 3 });
        _methods.put("destroy", new int[] { 0, 4 });
    }

    public OutputStream _invoke(String m, InputStream in, ResponseHandler rh)
    {
        int[] is = (int[])_methods.get(m);
        // An unknown operation name raises BAD_OPERATION before any argument is read from the
        // stream.
        if(is == null) throw new BAD_OPERATION();
        switch(is[0])
        {
        case 0:
            return _invoke(this, is[1], in, rh);
        }
        throw new BAD_OPERATION();
    }
    
    /**
     * The dispatcher is static and takes the operations object as a parameter, so it does not
     * depend on this servant instance. The two attribute getters read no arguments and reply with
     * the value alone.
     */
    public static OutputStream _invoke(RequestProxyOperations obj, int method, InputStream in, ResponseHandler rh) {
        OutputStream out = null;
        switch (method)
        {
		case 0: // _get_properties
		{
			NameValuePair $result[] = obj.properties();
			out = rh.createReply();
			PropertySeqHelper.write(out, $result);
			return out;
		}
			
		case 1: // _get_the_receiver
		{
			org.omg.CORBA.Object $result = obj.the_receiver();
			out = rh.createReply();
			out.write_Object($result);
			return out;
		}
			
		case 2: // poll
			try
			{
				// Arguments must be read in the order the caller marshalled them, here an unsigned
				// long and then a boolean, or the remaining stream is misread.
				int _arg0 = in.read_ulong();
				boolean _arg1 = in.read_boolean();
				
				byte[][] $result = obj.poll(_arg0, _arg1);
				out = rh.createReply();
				RequestTagSeqHelper.write(out, $result);
			}
			catch (PollingGroupIsEmpty _ex)
			{
				out = rh.createExceptionReply();
				PollingGroupIsEmptyHelper.write(out, _ex);
			}
			
			return out;
			
		case 3: // destroy_request
			try
			{
				byte[] _arg0 = RequestTagHelper.read(in);
				
				obj.destroy_request(_arg0);
				// destroy_request returns nothing, so the normal reply carries no body. A missing
				// tag produces a RequestNotExist exception reply instead.
				out = rh.createReply();
			}
			catch (RequestNotExist _ex)
			{
				out = rh.createExceptionReply();
				RequestNotExistHelper.write(out, _ex);
			}

			return out;
		
		case 4: // destroy	
			// destroy declares no user exception, so any exception from the servant propagates to
			// the ORB.
			boolean _arg0 = in.read_boolean();
			
			obj.destroy(_arg0);
			out = rh.createReply();
			return out;
			
		default:
			throw new BAD_OPERATION();
		}
    }
}
