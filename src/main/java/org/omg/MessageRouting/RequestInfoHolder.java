package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "RequestInfo"
 */

public final class RequestInfoHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * This is null unless set; _read assigns the helper's result in place of the previous
	 * reference.
	 */
	public org.omg.MessageRouting.RequestInfo value;

	public RequestInfoHolder ()
	{
	}
	public RequestInfoHolder (org.omg.MessageRouting.RequestInfo initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RequestInfoHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RequestInfoHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RequestInfoHelper.write (_out, value);
	}
}
