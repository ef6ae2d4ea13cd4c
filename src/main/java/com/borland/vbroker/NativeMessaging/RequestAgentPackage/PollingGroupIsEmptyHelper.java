/*
 * Moves PollingGroupIsEmpty through CORBA streams and Any values, and supplies its TypeCode. The
 * exception has no fields, so write sends only the repository id and read accepts a stream only if
 * it starts with that id. PollingGroupIsEmptyHolder calls back into these methods for Any use. The
 * TypeCode is built on the first type() call and then reused.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgent.PollingGroupIsEmpty"
 */

public final class PollingGroupIsEmptyHelper
{
	private static TypeCode _type = null;
	private static boolean _initializing =  false;

	private static ORB _orb()
	{
		// The no-argument ORB.init() yields the singleton ORB, which is needed here only to make
		// TypeCodes.
		return ORB.init();
	}

	public static PollingGroupIsEmpty read(InputStream _in)
	{
		String _id = _in.read_string();
		// Any other leading id belongs to a different type, so MARSHAL is thrown instead of
		// returning a wrong exception.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismatched repository id");
		PollingGroupIsEmpty _result = new PollingGroupIsEmpty();
		return _result;
	}

	/**
	 * Writes only the id; _s is not read, so a null argument is accepted.
	 */
	public static void write(OutputStream _out, PollingGroupIsEmpty _s)
	{
		_out.write_string(id());
	}

	public static void insert(Any a, PollingGroupIsEmpty s)
	{
		a.insert_Streamable(new PollingGroupIsEmptyHolder(s));
	}

	public static PollingGroupIsEmpty extract(Any a)
	{
		PollingGroupIsEmpty v;
		// The broker's own Any class returns the stored object via a holder. For any other Any,
		// the value is rebuilt by read from the Any's stream, including the id check.
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			PollingGroupIsEmptyHolder h =  new PollingGroupIsEmptyHolder();
			((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
			v = h.value;
		}
		else
		{
			v = read(a.create_input_stream());
		}
		return v;
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			Class c;
			if (cachedTypeCodeClass == null)
			{
				c = classForName("org.omg.CORBA.TypeCode");
				cachedTypeCodeClass = c;
			} 
			else
			{
				c = cachedTypeCodeClass;
			}
			// Locks on the shared TypeCode Class object, then checks again, so threads that arrive
			// together build the TypeCode once.
			synchronized(c)
			{
				if (_type == null)
				{
					// An empty member list, since the exception has no fields.
					StructMember[] _members = new StructMember[0];
					 _type = _orb().create_exception_tc(id(), "PollingGroupIsEmpty", _members);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:borland.com/NativeMessaging/RequestAgent/PollingGroupIsEmpty:1.0";
	}
	/**
	 * Any lookup failure becomes the unchecked NoClassDefFoundError, so type() declares no checked
	 * exception.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	static Class cachedTypeCodeClass = null;
}
