/*
 * Client-side stub for ReplyRecipient. reply_available either marshals its arguments into a
 * request to a remote object or, when the target is in the same process, calls the servant
 * directly. Both paths run inside a loop that repeats until a call completes. The remote path
 * repeats when the ORB asks for remarshalling, and the local path repeats when no servant is
 * obtained.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ReplyRecipientStub extends ObjectImpl implements ReplyRecipient{

    /**
     * The operations class is loaded once, when the class is initialised, and passed to
     * _servant_preinvoke to request a servant of that type.
     */
    public static final java.lang.Class _opsClass = _ReplyRecipientStub.replyRecipientOperationsClass == null ? (_ReplyRecipientStub.replyRecipientOperationsClass = classForName("com.borland.vbroker.NativeMessaging.ReplyRecipientOperations")) : _ReplyRecipientStub.replyRecipientOperationsClass;
    private static String[] __ids = { 
        "IDL:borland.com/NativeMessaging/ReplyRecipient:1.0"
    };

    public String[] _ids()
    {
        return (String[])__ids;
    }
	public void reply_available(org.omg.CORBA.Object arg0, String arg1, byte[] arg2) {
		while(true){
			if(!_is_local()){
				org.omg.CORBA.portable.InputStream $in = null;
				org.omg.CORBA.portable.OutputStream $out = null;
				try{
					// The second argument asks for a response. The arguments are then written in
					// declared order: the object reference, the string and the cookie.
					$out = _request("reply_available",true);
					$out.write_Object(arg0);
					$out.write_string(arg1);
					CookieHelper.write($out, arg2);
					$in = _invoke($out);
					return;
				}
				catch(RemarshalException _r){
					// RemarshalException means the ORB wants the request sent again, so the loop
					// builds it from the start.
					continue;
				}
				catch (ApplicationException _ax){
					// reply_available declares no user exceptions, so any application exception
					// becomes UNKNOWN, with its repository id in the message.
					String _name = _ax.getId();
					throw new UNKNOWN("Unexpected User Exception: "+_name);
				}
				finally{
					// The reply stream is released on success, on retry and on failure alike. $in
					// is still null if the request failed before _invoke returned.
					_releaseReply($in);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reply_available", _opsClass);
				if(_so == null){
					// Without a servant the loop starts again, and _is_local() is checked afresh,
					// so the call may fall back to the remote path.
					continue;
				}
				ReplyRecipientOperations _localServant = (ReplyRecipientOperations)_so.servant;
				try{
					_localServant.reply_available(arg0,arg1,arg2);
					// A ServantObjectExt is told whether the call completed normally or with an
					// exception. The finally block then runs _servant_postinvoke in every case.
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt)_so).normalCompletion();
					}
					return;
				}
				catch(RuntimeException rte){
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt) _so).exceptionalCompletion(rte);
					}
					throw rte;
				}
				catch(Error error){
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt) _so).exceptionalCompletion(error);
					}
					throw error;
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}
	
	static java.lang.Class replyRecipientOperationsClass;
    static java.lang.Class classForName(String s)
    {
        try
        {
            return java.lang.Class.forName(s);
        }
        catch (ClassNotFoundException _e)
        {
            throw new NoClassDefFoundError(_e.getMessage());
        }
    }
}
