package org.omg.MessageRouting;

/**
 * Generated from IDL definition of alias "RequestInfoSeq"
 */

public final class RequestInfoSeqHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * The array itself is held, not a copy; changes made to it after construction show up in what
	 * _write sends.
	 */
	public org.omg.MessageRouting.RequestInfo[] value;

	public RequestInfoSeqHolder ()
	{
	}
	public RequestInfoSeqHolder (org.omg.MessageRouting.RequestInfo[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RequestInfoSeqHelper.type ();
	}
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RequestInfoSeqHelper.read (_in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RequestInfoSeqHelper.write (_out, value);
	}
}
