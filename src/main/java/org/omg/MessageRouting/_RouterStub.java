/*
 * Client-side proxy for Router. Each operation loops until it completes. For a remote target it
 * marshals the arguments into a request, invokes it, releases the reply, and retries when the ORB
 * raises RemarshalException. For a colocated target it gets the servant from _servant_preinvoke
 * and calls it directly, reports normal or exceptional completion when the ServantObject supports
 * it, and always calls _servant_postinvoke. No user exceptions are declared, so any that arrive
 * are turned into UNKNOWN.
 */
package org.omg.MessageRouting;

public class _RouterStub
extends org.omg.CORBA.portable.ObjectImpl
implements org.omg.MessageRouting.Router
{
	/**
	 * Expected servant type that is handed to _servant_preinvoke for colocated calls.
	 */
	public static final Class _opsClass = org.omg.MessageRouting.RouterOperations.class;
	private static String[] __ids = {
		"IDL:omg.org/MessageRouting/Router:1.0"};

	public String[] _ids()
	{
		return __ids;
	}

	public void send_request(org.omg.MessageRouting.RequestInfo request)
	{
		java.lang.Object _servant_object = null;
		boolean _retry;
		do
		{
			_retry = false;
			// _is_local decides each pass whether the call is marshalled through the ORB or made
			// directly on a colocated servant.
			if (!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _in = null;
				try
				{
					// The true flag asks for a response, so _invoke returns a reply stream even
					// though the operation is void.
					org.omg.CORBA.portable.OutputStream _out = _request("send_request", true);
					// A null request raises BAD_PARAM before anything is marshalled.
					if (request == null) throw new org.omg.CORBA.BAD_PARAM(
						"Invalid array length");
					org.omg.MessageRouting.RequestInfoHelper.write(_out,request);
					_in = _invoke(_out);
				}
				catch (org.omg.CORBA.portable.ApplicationException _ex)
				{
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
				}
				catch (org.omg.CORBA.portable.RemarshalException _rm)
				{
					// Restarts the loop, and the next pass builds a fresh request from scratch.
					_retry = true;
				}
				finally
				{
					// Runs on success, failure and retry; _in is still null if _invoke did not
					// return.
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so =
					this._servant_preinvoke("send_request",_opsClass);
				// A null ServantObject means no local servant is available right now, so the loop
				// retries and re-checks _is_local.
				if (_so == null)
				{
					_retry = true;
					continue;
				}
				RouterOperations _self = (RouterOperations)_so.servant;
				try
				{
					_self.send_request(request);
					// Completion is reported only after the servant returns without throwing.
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					}
				}
				catch (RuntimeException _ex0)
				{
					// The exception is reported to the ORB first, then rethrown unchanged.
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex0);
					}
					throw _ex0;
				}
				catch (Error _ex1)
				{
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex1);
					}
					throw _ex1;
				}
				finally
				{
					// Pairs with the successful preinvoke on every exit path, including thrown
					// exceptions.
					this._servant_postinvoke(_so);
				}
			}
		}
		while (_retry);
	}

	/**
	 * Same remote-or-local retry loop as send_request, with the array marshalled by
	 * RequestInfoSeqHelper.
	 */
	public void send_multiple_requests(org.omg.MessageRouting.RequestInfo[] request)
	{
		java.lang.Object _servant_object = null;
		boolean _retry;
		do
		{
			_retry = false;
			if (!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _in = null;
				try
				{
					org.omg.CORBA.portable.OutputStream _out = _request("send_multiple_requests", true);
					org.omg.MessageRouting.RequestInfoSeqHelper.write(_out,request);
					_in = _invoke(_out);
				}
				catch (org.omg.CORBA.portable.ApplicationException _ex)
				{
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
				}
				catch (org.omg.CORBA.portable.RemarshalException _rm)
				{
					_retry = true;
				}
				finally
				{
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so =
					this._servant_preinvoke("send_multiple_requests",_opsClass);
				if (_so == null)
				{
					_retry = true;
					continue;
				}
				RouterOperations _self = (RouterOperations)_so.servant;
				try
				{
					_self.send_multiple_requests(request);
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					}
				}
				catch (RuntimeException _ex0)
				{
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex0);
					}
					throw _ex0;
				}
				catch (Error _ex1)
				{
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex1);
					}
					throw _ex1;
				}
				finally
				{
					this._servant_postinvoke(_so);
				}
			}
		}
		while (_retry);
	}

}
