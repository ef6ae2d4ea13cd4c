package org.omg.MessageRouting;

/**
 * Generated from IDL definition of alias "RouterList"
 */

public final class RouterListHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * The router array is held by reference; _read replaces it instead of filling the existing
	 * array.
	 */
	public org.omg.MessageRouting.Router[] value;

	public RouterListHolder ()
	{
	}
	public RouterListHolder (org.omg.MessageRouting.Router[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RouterListHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RouterListHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RouterListHelper.write (_out, value);
	}
}
