package org.omg.CosTypedEventChannelAdmin;

/**
	User exception reporting that a requested interface is not supported.
*/

public final class InterfaceNotSupported
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public InterfaceNotSupported()
	{
		super(InterfaceNotSupportedHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public InterfaceNotSupported(String reason)
	{
		// The message is the repository id, one space, then the reason, so the id is kept whatever
		// reason is passed.
		super(InterfaceNotSupportedHelper.id() + ' ' + reason);
	}
}
