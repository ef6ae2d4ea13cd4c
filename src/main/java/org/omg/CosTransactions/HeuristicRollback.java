package org.omg.CosTransactions;

/**
	User exception reporting a heuristic rollback.
*/

public final class HeuristicRollback
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public HeuristicRollback()
	{
		super(HeuristicRollbackHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public HeuristicRollback(String reason)
	{
		// The message is the repository id followed by one space and the reason; a null reason is
		// appended as text.
		super(HeuristicRollbackHelper.id() + ' ' + reason);
	}


	/**
		Create a printable form of the exception for debugging.
		@return Printable string form
	*/
	public String toString()
	{
		// The reason is not part of this form; only the type name and an empty member list are
		// printed.
		StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.HeuristicRollback {");

		buf.append("}");
		return buf.toString();
	}
}
