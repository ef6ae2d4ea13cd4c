/*
 * Holds an Any array for out and inout parameters and reads and writes it through AnysHelper.
 * Writing a null value fails there with BAD_PARAM.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;

public final class AnysHolder implements org.omg.CORBA.portable.Streamable
{

	public org.omg.CORBA.Any value[];


	public AnysHolder()
	{
	}

	public AnysHolder(org.omg.CORBA.Any[] value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
	value = AnysHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
	AnysHelper.write(out, value);
	}

	public TypeCode _type()
	{
	return AnysHelper.type();
	}
}
