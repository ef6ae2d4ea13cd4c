/*
 * Holds a string array as a Streamable so it can move through an Any or a stream as a HostnameSeq.
 * value stays null until the constructor or _read sets it, and each call delegates to
 * HostnameSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HostnameSeqHolder
	implements Streamable
{
	public String value[];

	public HostnameSeqHolder()
	{
	}

	public HostnameSeqHolder(String initial[])
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = HostnameSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		HostnameSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return HostnameSeqHelper.type();
	}
}
