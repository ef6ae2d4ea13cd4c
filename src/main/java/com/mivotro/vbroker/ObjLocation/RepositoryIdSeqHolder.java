/*
 * Holds a string array as a Streamable so it can pass through Anys and streams as a
 * RepositoryIdSeq. value is null until it is assigned by the constructor or _read, and every call
 * delegates to RepositoryIdSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RepositoryIdSeqHolder
	implements Streamable
{
	public String value[];

	public RepositoryIdSeqHolder()
	{
	}

	public RepositoryIdSeqHolder(String initial[])
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = RepositoryIdSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		RepositoryIdSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return RepositoryIdSeqHelper.type();
	}
}
