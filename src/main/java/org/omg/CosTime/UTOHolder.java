/*
 * Holds a UTO reference for out and inout parameters, delegating reading, writing and TypeCode to
 * UTOHelper.
 */
package org.omg.CosTime;

import org.omg.CORBA.portable.Streamable;

public final class UTOHolder
	implements Streamable
{
	public UTO value;

	public UTOHolder ()
	{
	}
	public UTOHolder (final UTO initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = UTOHelper.read(in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		UTOHelper.write (out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
    {
        return UTOHelper.type ();
    }
}
