/*
 * Skeleton base for UntypedReplyHandler servants. The instance _invoke looks up the operation name
 * in _methods. A level-0 entry is handled here through the static _invoke, which reads the
 * arguments, calls reply and returns the reply stream. A level-1 entry is handed to the
 * ReplyHandler skeleton with this servant.
 */
package org.omg.MessageRouting;

public abstract class UntypedReplyHandlerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, UntypedReplyHandlerOperations
{
	// type-specific methods
	public UntypedReplyHandler _this()
	{
		return UntypedReplyHandlerHelper.narrow(super._this_object());
	}
	public UntypedReplyHandler _this(org.omg.CORBA.ORB orb)
	{
		return UntypedReplyHandlerHelper.narrow(super._this_object(orb));
	}

	// interface methods
	public String[] _all_interfaces(org.omg.PortableServer.POA poa,
		byte[] objectId)
	{
		return __ids;
	}

 /**
  * The most-derived id comes first, followed by the inherited ReplyHandler id, the same ids the
  * stub reports.
  */
 private static String[] __ids = {
	"IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0",
	"IDL:omg.org/Messaging/ReplyHandler:1.0"};

	private static java.util.Dictionary _methods =
		new java.util.Hashtable();

	static
	{
		// The pair {0, 0} means interface level 0 (this interface) and case 0 (reply) in the
		// static _invoke.
		_methods.put("reply", new int[] { 0, 0 });
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodInfo = (int[])_methods.get(opName);
		if (methodInfo == null) throw new org.omg.CORBA.BAD_OPERATION();
		switch (methodInfo[0])
			{
			case 0:
				return _invoke(this,methodInfo[1],in,handler);
			case 1:
				// The ReplyHandler skeleton receives this servant, because it also implements the
				// inherited operations.
				return org.omg.Messaging.ReplyHandlerPOA._invoke(this,
					methodInfo[1],in,handler);

			default:
				throw new org.omg.CORBA.BAD_OPERATION();

			}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
		UntypedReplyHandlerOperations obj, int method,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch(method)
			{
			case 0:
			{

//read arguments
				java.lang.String operation_name
					= in.read_string();
				com.mivotro.vbroker.GIOP.ReplyStatusType reply_status
					= com.mivotro.vbroker.GIOP.ReplyStatusTypeHelper.read(in);
				org.omg.MessageRouting.MessageBody reply_body
					= org.omg.MessageRouting.MessageBodyHelper.read(in);

				obj.reply(operation_name,reply_status,reply_body);

//create reply
				out = handler.createReply();

				break;
			}

			default:
				throw new org.omg.CORBA.BAD_OPERATION();

			}
		return out;
	}
}
