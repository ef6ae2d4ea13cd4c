package org.omg.CosTransactions;

/**
	User exception reporting a mixed heuristic outcome.
*/

public final class HeuristicMixed
	extends org.omg.CORBA.UserException
{
	/**
		Create an empty exception.
	*/
	public HeuristicMixed()
	{
		super(HeuristicMixedHelper.id());
	}


	/**
		Create an exception with a reason.
		@param reason Why the exception occurred
	*/
	public HeuristicMixed(String reason)
	{
		// The id comes first and is joined to the reason by a single space, so the message starts
		// with the repository id.
		super(HeuristicMixedHelper.id() + ' ' + reason);
	}


	/**
		Create a printable form of the exception for debugging.
		@return Printable string form
	*/
	public String toString()
	{
		// With no members to list, this prints only the fixed name and empty braces, whatever
		// reason was given.
		StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.HeuristicMixed {");

		buf.append("}");
		return buf.toString();
	}
}
