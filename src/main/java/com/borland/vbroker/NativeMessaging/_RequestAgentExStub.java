/*
 * Client stub for the extended request agent, adding properties and create_request_proxy to the
 * inherited request agent stub. Each method loops: if the servant is in the same process it is
 * called directly through _servant_preinvoke; otherwise the request is marshalled, sent with
 * _invoke and its reply unmarshalled. A null local servant or a RemarshalException sends control
 * back to the top of the loop.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Stub for  IDL Interface IDL:borland.com/NativeMessaging/RequestAgentEx:1.0.
 */
public class _RequestAgentExStub extends com.borland.vbroker.NativeMessaging._RequestAgentStub implements RequestAgentEx
{
    /**
     * The servant type expected by _servant_preinvoke; it is resolved at class load, and a missing
     * class fails initialization through classForName.
     */
    public static final Class _opsClass = classForName("com.borland.vbroker.NativeMessaging.RequestAgentExOperations");
    /**
     * Repository ids this stub reports, with the extended interface first and then the base
     * interface it inherits.
     */
    private static String[] __ids = {
        "IDL:borland.com/NativeMessaging/RequestAgentEx:1.0",
        "IDL:borland.com/NativeMessaging/RequestAgent:1.0"};

	public String[] _ids()
	{
		return __ids;
	}
    public NameValuePair[] properties()
	{
        while(true) {
            if (_is_local()) {
                // _get_properties follows the CORBA naming for reading the attribute called
                // properties.
                ServantObject _so_ = _servant_preinvoke("_get_properties", _opsClass);

                // local servant not available, check again
                if (_so_ == null) {
                    continue;
                }
                RequestAgentExOperations _self = (RequestAgentExOperations) _so_.servant;

                try {
                    NameValuePair[] _result = _self.properties();
                    // Only a ServantObjectExt is told how the local call ended; a plain
                    // ServantObject gets only the postinvoke below.
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException ex) {
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).exceptionalCompletion(ex);
                    }
                    throw ex;
                }
                catch (Error err) {
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).exceptionalCompletion(err);
                    }
                    throw err;
                }
                finally {
                    // Runs on every exit path, rethrown exceptions included, so each preinvoke is
                    // paired with exactly one postinvoke.
                    _servant_postinvoke(_so_);
                }
            } // if (_is_local())

            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = _request("_get_properties", true);
                _is = _invoke(_os);
                return PropertySeqHelper.read(_is);
            }
            catch(org.omg.CORBA.portable.ApplicationException _ax) {
                String _id = _ax.getId();
				// properties declares no user exceptions, so any application exception in the
				// reply is reported as UNKNOWN carrying its id.
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rx) {
			    // The ORB asks for the request to be sent again, so the loop restarts from the
			    // local check.
			    continue;
			}
			finally {
			    // _is is still null if the call failed before a reply arrived, and it is passed on
			    // as is.
			    _releaseReply(_is);
			}
        }
    }

	
	public com.borland.vbroker.NativeMessaging.RequestProxy create_request_proxy(org.omg.CORBA.Object request, String senderName, com.borland.vbroker.NativeMessaging.ReplyRecipient recipient, NameValuePair[] properties)
		throws com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty
	{
        while(true) {
            if (_is_local()) {
                ServantObject _so_ = _servant_preinvoke("create_request_proxy", _opsClass);

                // local servant not available, check again
                if (_so_ == null) {
                    continue;
                }
                RequestAgentExOperations _self = (RequestAgentExOperations) _so_.servant;

                try {
                    RequestProxy _result = _self.create_request_proxy(request, senderName, recipient, properties);
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException ex) {
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).exceptionalCompletion(ex);
                    }
                    throw ex;
                }
                catch (com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty _ex) {
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error err) {
                    if (_so_ instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so_).exceptionalCompletion(err);
                    }
                    throw err;
                }
                finally {
                    _servant_postinvoke(_so_);
                }
            } // if (_is_local())

            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = _request("create_request_proxy", true);
                // Arguments are written in declaration order (object reference, sender name,
                // recipient, property sequence), and the receiving side reads them back in that
                // order.
                _os.write_Object(request);
                _os.write_string(senderName);
                ReplyRecipientHelper.write(_os, recipient);
                PropertySeqHelper.write(_os, properties);
                _is = _invoke(_os);
                return RequestProxyHelper.read(_is);
                
            }
            catch(org.omg.CORBA.portable.ApplicationException _ax) {
                String _id = _ax.getId();
				// Only InvalidProperty, the one declared user exception, is read back and thrown
				// with its own type; any other id becomes UNKNOWN.
				if (_id.equals(com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper.id()))
                    throw com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper.read(_ax.getInputStream());
                else
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rx) {
			    continue;
			}
			finally {
			    _releaseReply(_is);
			}
        }
    }

	
	/**
	 * Loads a class by name and turns ClassNotFoundException into the unchecked
	 * NoClassDefFoundError, so it can be used in a static initializer.
	 */
	static Class classForName(String a)
	{
		try
		{
			return Class.forName(a);
		}
		catch(java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	} 
	
}
