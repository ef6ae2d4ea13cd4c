/*
 * Marshals the RepositoryIdSeq alias, a string array, using the standard StringSequenceHelper for
 * the encoding, so its wire form matches a plain string sequence. The helper adds only the named
 * alias type code and Any insert and extract through RepositoryIdSeqHolder. type() creates that
 * alias once and caches it in a shared static field.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;

public final class RepositoryIdSeqHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static final java.lang.String EMPTY_LIST[] = {};

	public static java.lang.String[] read(org.omg.CORBA.portable.InputStream istream)
	{
		return org.omg.CORBA.StringSequenceHelper.read(istream);
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, java.lang.String value[])
	{
		org.omg.CORBA.StringSequenceHelper.write(ostream, value);
	}

	/**
	 * The alias type code is set before the value is stored, so the Any carries the
	 * RepositoryIdSeq name.
	 */
	public static void insert(org.omg.CORBA.Any any, java.lang.String s[])
	{
		any.type(type());
		any.insert_Streamable(new RepositoryIdSeqHolder(s));
	}

	public static java.lang.String[] extract(org.omg.CORBA.Any any)
	{
		// The broker's Any yields the array through a holder; any other Any is decoded from its
		// input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			RepositoryIdSeqHolder holder = new RepositoryIdSeqHolder();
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
		// The unlocked null test skips synchronization after the first build, and the locked
		// recheck lets only one thread create the alias.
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
					TypeCode seqType = org.omg.CORBA.StringSequenceHelper.type();
					_type = _orb().create_alias_tc(id(), "RepositoryIdSeq", seqType);
				}
			}
		}
		return _type;
	}

	private static boolean initializing;

	public static String id()
	{
		return "IDL:visigenic.com/ObjLocation/RepositoryIdSeq:1.0";
	}

	/**
	 * TypeCode Class object, looked up by name once and then reused as the lock in type().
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
