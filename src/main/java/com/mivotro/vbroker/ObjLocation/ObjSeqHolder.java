/*
 * Wraps an array of object references as a Streamable for use as an ObjSeq in Anys and streams.
 * value is null until it is set by the constructor or _read, and each method delegates to
 * ObjSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjSeqHolder
	implements Streamable
{
	public org.omg.CORBA.Object value[];

	public ObjSeqHolder()
	{
	}

	public ObjSeqHolder(org.omg.CORBA.Object initial[])
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = ObjSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		ObjSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return ObjSeqHelper.type();
	}
}
