package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "RequestMessage"
 */

public final class RequestMessageHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * This is null after the no-argument constructor; _write hands the current value to the helper
	 * as it stands.
	 */
	public org.omg.MessageRouting.RequestMessage value;

	public RequestMessageHolder ()
	{
	}
	public RequestMessageHolder (org.omg.MessageRouting.RequestMessage initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RequestMessageHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RequestMessageHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RequestMessageHelper.write (_out, value);
	}
}
