/*
 * Wraps an AdministrativeState for out and inout parameters and streams the value through
 * AdministrativeStateHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;

public final class AdministrativeStateHolder implements org.omg.CORBA.portable.Streamable
{

	public AdministrativeState value;


	public AdministrativeStateHolder()
	{
	}

	public AdministrativeStateHolder(AdministrativeState value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
	// Replaces the held value with one read from the stream; an invalid ordinal leaves it
	// unchanged because from_int throws first.
	value = AdministrativeStateHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
	AdministrativeStateHelper.write(out, value);
	}

	public TypeCode _type()
	{
	return AdministrativeStateHelper.type();
	}
}
