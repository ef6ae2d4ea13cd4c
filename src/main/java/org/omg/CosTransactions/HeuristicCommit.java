package org.omg.CosTransactions;

/**
	User exception reporting a heuristic commit.
*/

public final class HeuristicCommit
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public HeuristicCommit()
	{
		super(HeuristicCommitHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public HeuristicCommit(String reason)
	{
		// The message is the repository id, a space, then the reason, so the id always leads the
		// text even when the reason is null or empty.
		super(HeuristicCommitHelper.id() + ' ' + reason);
	}


	/**
		Create a printable form of the exception for debugging.
		@return Printable string form
	*/
	public String toString()
	{
		// The exception has no members, so the braces stay empty and the reason passed to the
		// constructor never shows here.
		StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.HeuristicCommit {");

		buf.append("}");
		return buf.toString();
	}
}
