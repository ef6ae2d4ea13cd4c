/*
 * Marshals ObjSeqSeq, an array of ObjSeq rows, writing a count followed by each row in turn.
 * Unlike the single-level helpers, it encodes the outer level itself and calls ObjSeqHelper for
 * every row. type() nests the ObjSeq alias inside an unbounded sequence and then aliases the
 * result, caching it once built.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;

public final class ObjSeqSeqHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * Shared result for an empty sequence, so reading zero rows allocates nothing.
	 */
	public static final org.omg.CORBA.Object EMPTY_LIST[][] = {};

	public static org.omg.CORBA.Object[][] read(org.omg.CORBA.portable.InputStream istream)
	{
		// The count comes first. For example, 2 gives an outer array of length 2, and each row is
		// then read as a complete ObjSeq, including its own count.
		int nelems = istream.read_long();
		org.omg.CORBA.Object value[][];
		if (nelems != 0)
		{
			value = new org.omg.CORBA.Object[nelems][];
			for (int i = 0; i < nelems; i++)
				value[i] = com.mivotro.vbroker.ObjLocation.ObjSeqHelper.read(istream);

		}
		else
		{
			// A zero count returns the shared EMPTY_LIST, so every empty result is the same
			// instance.
			value = EMPTY_LIST;
		}
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.Object value[][])
	{
		// A null outer array is rejected with BAD_PARAM before anything reaches the stream.
		if (value == null)
		{
			throw new BAD_PARAM("Null parameter");
		}
		else
		{
			// Writes the length and then each row in order, which mirrors read. An empty array
			// writes only the count 0.
			ostream.write_long(value.length);
			for (int i = 0; i < value.length; i++)
				com.mivotro.vbroker.ObjLocation.ObjSeqHelper.write(ostream, value[i]);

			return;
		}
	}

	public static void insert(org.omg.CORBA.Any any, org.omg.CORBA.Object s[][])
	{
		any.type(type());
		any.insert_Streamable(new ObjSeqSeqHolder(s));
	}

	public static org.omg.CORBA.Object[][] extract(org.omg.CORBA.Any any)
	{
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			ObjSeqSeqHolder holder = new ObjSeqSeqHolder();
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
					// Bound 0 makes the outer sequence unbounded. Its element type is the ObjSeq
					// alias, so the nesting shows in the type code before it is aliased as
					// ObjSeqSeq.
					TypeCode seqType = org.omg.CORBA.ORB.init().create_sequence_tc(0, com.mivotro.vbroker.ObjLocation.ObjSeqHelper.type());
					_type = org.omg.CORBA.ORB.init().create_alias_tc(id(), "ObjSeqSeq", seqType);
				}
			}
		}
		return _type;
	}

	private static boolean initializing;

	public static String id()
	{
		return "IDL:visigenic.com/ObjLocation/ObjSeqSeq:1.0";
	}

	/**
	 * Cached TypeCode Class object, resolved by name on first use and used as the lock in type().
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
