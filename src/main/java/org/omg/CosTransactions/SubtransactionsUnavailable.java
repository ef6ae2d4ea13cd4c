package org.omg.CosTransactions;

/**
	User exception reporting that subtransactions are unavailable.
*/

public final class SubtransactionsUnavailable
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public SubtransactionsUnavailable()
	{
		super(SubtransactionsUnavailableHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public SubtransactionsUnavailable(String reason)
	{
		// The repository id leads the message and the reason follows after one space, so text that
		// parses the message can split on the first space.
		super(SubtransactionsUnavailableHelper.id() + ' ' + reason);
	}


	/**
		Create a printable form of the exception for debugging.
		@return Printable string form
	*/
	public String toString()
	{
		// The exception carries no fields, so the braces are always empty and the constructor's
		// reason is left out.
		StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.SubtransactionsUnavailable {");

		buf.append("}");
		return buf.toString();
	}
}
