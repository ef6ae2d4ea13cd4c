package org.omg.Messaging;

/**
 * Client stub for ReplyHandler. The interface declares no operations of its own; derived reply
 * handler stubs extend this class and add theirs.
 */
public class _ReplyHandlerStub
extends org.omg.CORBA.portable.ObjectImpl
implements org.omg.Messaging.ReplyHandler
{
	public static final Class _opsClass = org.omg.Messaging.ReplyHandlerOperations.class;
	private static String[] __ids = {
		"IDL:omg.org/Messaging/ReplyHandler:1.0"};

	public String[] _ids()
	{
		// This returns the shared array itself; callers must not change it.
		return __ids;
	}

}
