/*
 * Streamable wrapper holding one TypedNotifyLogFactory reference in value, for out or inout
 * arguments. _read, _write and _type delegate to TypedNotifyLogFactoryHelper, so a null value is
 * written as a null reference.
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogFactoryHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory value;

	public TypedNotifyLogFactoryHolder()
	{
	}

	public TypedNotifyLogFactoryHolder (final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory initial)
	{
		value = initial;
	}

	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper.read(in);
	}

	public void _write (final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper.write(_out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper.type();
	}
}
