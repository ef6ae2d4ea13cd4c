package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "ReplyDestination"
 */

public final class ReplyDestinationHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * This is null after the no-argument constructor; _read replaces the reference rather than
	 * filling the object already held.
	 */
	public org.omg.MessageRouting.ReplyDestination value;

	public ReplyDestinationHolder ()
	{
	}
	public ReplyDestinationHolder (org.omg.MessageRouting.ReplyDestination initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.ReplyDestinationHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.ReplyDestinationHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		// value is passed to the helper unchanged; the holder makes no null check of its own.
		org.omg.MessageRouting.ReplyDestinationHelper.write (_out, value);
	}
}
