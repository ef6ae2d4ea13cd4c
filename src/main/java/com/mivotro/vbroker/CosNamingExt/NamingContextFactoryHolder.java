/*
 * Holds one NamingContextFactory reference in a public mutable field so CORBA streams can fill or
 * send it; marshalling and the type code come from NamingContextFactoryHelper.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : NamingContextFactory
 */

public final class NamingContextFactoryHolder implements
	org.omg.CORBA.portable.Streamable
{
	public NamingContextFactory value;
	public NamingContextFactoryHolder()
	{
	}
	public NamingContextFactoryHolder(NamingContextFactory _arg)
	{
		value = _arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream stream)
	{
		// Overwrites any previous value; becomes null when the stream yields a nil reference.
		value = NamingContextFactoryHelper.read(stream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream stream)
	{
		NamingContextFactoryHelper.write(stream, value);
	}
	public TypeCode _type()
	{
		return NamingContextFactoryHelper.type();
	}
}
