/*
 * Holds one TypedNotifyLog reference for out and inout parameters. _read replaces value from the
 * stream and _write sends it, both through TypedNotifyLogHelper.
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Public and mutable; null is allowed and is written as a null reference.
	 */
	public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog value;

	public TypedNotifyLogHolder()
	{
	}

	public TypedNotifyLogHolder (final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog initial)
	{
		value = initial;
	}

	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.read(in);
	}

	public void _write (final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.write(_out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.type();
	}
}
