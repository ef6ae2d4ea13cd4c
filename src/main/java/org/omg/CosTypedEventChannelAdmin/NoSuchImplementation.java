package org.omg.CosTypedEventChannelAdmin;

/**
	User exception reporting that no implementation is available.
*/

public final class NoSuchImplementation
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public NoSuchImplementation()
	{
		super(NoSuchImplementationHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public NoSuchImplementation(String reason)
	{
		// The repository id always leads the message, followed by one space and the reason.
		super(NoSuchImplementationHelper.id() + ' ' + reason);
	}
}
