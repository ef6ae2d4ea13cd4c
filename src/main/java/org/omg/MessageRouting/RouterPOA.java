/*
 * Skeleton base for Router servants. The instance _invoke looks the incoming operation name up in
 * _methods, and the static _invoke unmarshals the arguments. It then calls the matching
 * RouterOperations method on the servant and returns the reply stream. _this narrows the servant's
 * object reference through RouterHelper.
 */
package org.omg.MessageRouting;

public abstract class RouterPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, RouterOperations
{
	// type-specific methods
	public Router _this()
	{
		return RouterHelper.narrow(super._this_object());
	}
	public Router _this(org.omg.CORBA.ORB orb)
	{
		return RouterHelper.narrow(super._this_object(orb));
	}

	// interface methods
	public String[] _all_interfaces(org.omg.PortableServer.POA poa,
		byte[] objectId)
	{
		return __ids;
	}

 private static String[] __ids = {
	"IDL:omg.org/MessageRouting/Router:1.0"};

	/**
	 * Maps each operation name to a pair: the first entry picks the interface level (0 is Router
	 * itself) and the second picks the case in the static _invoke.
	 */
	private static java.util.Dictionary _methods =
		new java.util.Hashtable();

	static
	{
		_methods.put("send_request", new int[] { 0, 0 });
		_methods.put("send_multiple_requests", new int[] { 0, 1 });
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodInfo = (int[])_methods.get(opName);
		// A name with no entry, such as "ping", raises BAD_OPERATION.
		if (methodInfo == null) throw new org.omg.CORBA.BAD_OPERATION();
		switch (methodInfo[0])
			{
			case 0:
				return _invoke(this,methodInfo[1],in,handler);

			default:
				throw new org.omg.CORBA.BAD_OPERATION();

			}
	}

	/**
	 * Static, so it can dispatch for any RouterOperations implementation. Each case reads the
	 * arguments in declared order before calling the servant.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
		RouterOperations obj, int method,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch(method)
			{
			case 0:
			{

//read arguments
				org.omg.MessageRouting.RequestInfo request
					= org.omg.MessageRouting.RequestInfoHelper.read(in);

				obj.send_request(request);

//create reply
				out = handler.createReply();

				break;
			}
			case 1:
			{

//read arguments
				org.omg.MessageRouting.RequestInfo[] request
					= org.omg.MessageRouting.RequestInfoSeqHelper.read(in);

				obj.send_multiple_requests(request);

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
