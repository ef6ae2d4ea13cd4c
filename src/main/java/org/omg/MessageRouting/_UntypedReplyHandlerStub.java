/*
 * Client proxy for UntypedReplyHandler. The ReplyHandler operations come from its stub base, and
 * this class adds reply. reply either marshals its arguments and invokes remotely, retrying on
 * RemarshalException, or calls a colocated servant between _servant_preinvoke and
 * _servant_postinvoke. Completion is reported to the ORB when the ServantObject supports it.
 */
package org.omg.MessageRouting;

public class _UntypedReplyHandlerStub
	extends org.omg.Messaging._ReplyHandlerStub
	implements org.omg.MessageRouting.UntypedReplyHandler
{
	public static final Class _opsClass = org.omg.MessageRouting.UntypedReplyHandlerOperations.class;
	/**
	 * Holds both this interface's id and the inherited ReplyHandler id, the same ids the skeleton
	 * reports.
	 */
	private static String[] __ids = {
		"IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0",
		"IDL:omg.org/Messaging/ReplyHandler:1.0"};

	public String[] _ids()
	{
		return __ids;
	}

	public void reply(String operation_name,
		com.mivotro.vbroker.GIOP.ReplyStatusType reply_status,
		org.omg.MessageRouting.MessageBody reply_body)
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
					org.omg.CORBA.portable.OutputStream _out = _request("reply", true);
					// Written in the order the skeleton reads them: name, status, then body.
					_out.write_string(operation_name);
					com.mivotro.vbroker.GIOP.ReplyStatusTypeHelper.write(_out,reply_status);
					// A null body raises BAD_PARAM after the name and status have already been
					// written to _out.
					if (reply_body == null) throw new org.omg.CORBA.BAD_PARAM(
						"Invalid array length");
					org.omg.MessageRouting.MessageBodyHelper.write(_out,reply_body);
					_in = _invoke(_out);
				}
				catch (org.omg.CORBA.portable.ApplicationException _ex)
				{
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
				}
				catch (org.omg.CORBA.portable.RemarshalException _rm)
				{
					// Sets the flag so the loop remarshals the whole request on the next pass.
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
					this._servant_preinvoke("reply",_opsClass);
				// No usable local servant, so the loop retries and re-evaluates _is_local.
				if (_so == null)
				{
					_retry = true;
					continue;
				}
				UntypedReplyHandlerOperations _self = (UntypedReplyHandlerOperations)_so.servant;
				try
				{
					_self.reply(operation_name,reply_status,reply_body);
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
					{
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					}
				}
				catch (RuntimeException _ex0)
				{
					// Exceptions from the servant are reported to the ORB before they are
					// rethrown.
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
					// Always releases the ServantObject obtained from preinvoke, whether reply
					// returned or threw.
					this._servant_postinvoke(_so);
				}
			}
		}
		while (_retry);
	}

}
