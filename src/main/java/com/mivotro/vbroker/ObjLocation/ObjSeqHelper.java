/*
 * Marshals the ObjSeq alias, an array of object references, by passing the encoding to the
 * standard ObjectSeqHelper and adding only the alias type code and Any support. insert and extract
 * go through ObjSeqHolder. type() creates the alias once and keeps it in a shared static field.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;

public final class ObjSeqHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static final org.omg.CORBA.Object EMPTY_LIST[] = {};

	public static org.omg.CORBA.Object[] read(org.omg.CORBA.portable.InputStream istream)
	{
		return org.omg.CORBA.ObjectSeqHelper.read(istream);
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.Object value[])
	{
		org.omg.CORBA.ObjectSeqHelper.write(ostream, value);
	}

	/**
	 * The type code is set first so the Any is tagged as ObjSeq and not as an anonymous object
	 * sequence.
	 */
	public static void insert(org.omg.CORBA.Any any, org.omg.CORBA.Object s[])
	{
		any.type(type());
		any.insert_Streamable(new ObjSeqHolder(s));
	}

	public static org.omg.CORBA.Object[] extract(org.omg.CORBA.Any any)
	{
		// The broker's Any returns the stored array through a holder; any other Any implementation
		// is read back from a fresh input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			ObjSeqHolder holder = new ObjSeqHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
			return holder.value;
		}
		else
		{
			return read(any.create_input_stream());
		}
	}

	private static TypeCode _type;

	public static TypeCode type()
	{
		// The first null test avoids locking once the alias exists; the second, taken under the
		// TypeCode class lock, keeps concurrent first callers from building it twice.
		if (_type == null)
		{
			Class theClass;
			if (typeCodeClass == null)
				theClass = (typeCodeClass = classForName("org.omg.CORBA.TypeCode"));
			else
				theClass = typeCodeClass;
			synchronized (theClass)
			{
				if (_type == null)
				{
					TypeCode seqType = org.omg.CORBA.ObjectSeqHelper.type();
					_type = _orb().create_alias_tc(id(), "ObjSeq", seqType);
				}
			}
		}
		return _type;
	}

	private static boolean initializing;

	public static String id()
	{
		return "IDL:visigenic.com/ObjLocation/ObjSeq:1.0";
	}

	/**
	 * Lazily holds the TypeCode Class object that serves as the lock in type().
	 */
	static Class typeCodeClass;

	static Class classForName(String type)
	{
		try
		{
			return Class.forName(type);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
