package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "MessageBody"
 */

public final class MessageBodyHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * This is null unless given to the constructor; _read assigns whatever the helper returns and
	 * replaces the previous reference.
	 */
	public org.omg.MessageRouting.MessageBody value;

	public MessageBodyHolder ()
	{
	}
	public MessageBodyHolder (org.omg.MessageRouting.MessageBody initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.MessageBodyHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.MessageBodyHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.MessageBodyHelper.write (_out, value);
	}
}
