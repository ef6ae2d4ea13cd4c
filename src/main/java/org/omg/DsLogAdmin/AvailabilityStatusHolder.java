/*
 * Wraps an AvailabilityStatus for out and inout parameters. _read replaces value with a newly read
 * struct, and _write sends the current one through AvailabilityStatusHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;

public final class AvailabilityStatusHolder implements org.omg.CORBA.portable.Streamable
{

	public AvailabilityStatus value;


	public AvailabilityStatusHolder()
	{
	}

	public AvailabilityStatusHolder(AvailabilityStatus value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
	value = AvailabilityStatusHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
	AvailabilityStatusHelper.write(out, value);
	}

	/**
	 * Reports the struct TypeCode, which is also what an Any filled by
	 * AvailabilityStatusHelper.insert takes as its type.
	 */
	public TypeCode _type()
	{
	return AvailabilityStatusHelper.type();
	}
}
