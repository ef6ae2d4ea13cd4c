package org.omg.Messaging;

/**
 * Server-side skeleton for ReplyHandler. The interface declares no operations, so the table is
 * empty and every operation name is rejected; derived skeletons forward their inherited group
 * to the static _invoke here.
 */
public abstract class ReplyHandlerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, ReplyHandlerOperations
{
	// type-specific methods
	public ReplyHandler _this()
	{
		return ReplyHandlerHelper.narrow(super._this_object());
	}
	public ReplyHandler _this(org.omg.CORBA.ORB orb)
	{
		return ReplyHandlerHelper.narrow(super._this_object(orb));
	}

	// interface methods
	public String[] _all_interfaces(org.omg.PortableServer.POA poa,
		byte[] objectId)
	{
		// The same ids are returned whatever POA and object id are passed.
		return __ids;
	}

 private static String[] __ids = {
	"IDL:omg.org/Messaging/ReplyHandler:1.0"};

	/**
	 * The table is never filled, so every lookup misses and the instance _invoke always throws
	 * BAD_OPERATION.
	 */
	private static java.util.Dictionary _methods =
		new java.util.Hashtable();

	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodInfo = (int[])_methods.get(opName);
		if (methodInfo == null) throw new org.omg.CORBA.BAD_OPERATION();
		// methodInfo[1] is the operation index handed to the static dispatcher.
		return _invoke(this,methodInfo[1],in,handler);
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
		ReplyHandlerOperations obj, int method,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		// This interface has no operations, so every index ends here.
		throw new org.omg.CORBA.BAD_OPERATION();
	}
}
