/*
 * Wraps a two-level array of object references as a Streamable for ObjSeqSeq values in Anys and
 * streams. A null value is refused by ObjSeqSeqHelper.write, and each call delegates to that
 * helper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjSeqSeqHolder
	implements Streamable
{
	public org.omg.CORBA.Object value[][];

	public ObjSeqSeqHolder()
	{
	}

	public ObjSeqSeqHolder(org.omg.CORBA.Object initial[][])
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = ObjSeqSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		ObjSeqSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return ObjSeqSeqHelper.type();
	}
}
