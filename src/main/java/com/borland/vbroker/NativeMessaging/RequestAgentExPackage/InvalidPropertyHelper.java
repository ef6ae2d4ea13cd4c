/*
 * Moves InvalidProperty to and from CORBA streams and Any values, and builds its TypeCode. write
 * sends the repository id from id() and then name; read expects the same two strings in the same
 * order, so the two methods must change together. InvalidPropertyHolder routes Any insertion,
 * extraction and its TypeCode back through these methods. type() builds the TypeCode on first use
 * and keeps it in a static field for later calls.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgentEx.InvalidProperty"
 */

public final class InvalidPropertyHelper
{
	private static TypeCode _type = null;
	private static boolean _initializing =  false;

	/**
	 * ORB.init() with no arguments returns the singleton ORB, which is used here only to create
	 * TypeCodes.
	 */
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static InvalidProperty read(InputStream _in)
	{
		String _id = _in.read_string();
		// A leading string other than id() means the stream holds another type, so MARSHAL is
		// thrown before any field is read.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismatched repository id");
		InvalidProperty _result = new InvalidProperty();
		_result.name = _in.read_string();
		return _result;
	}

	public static void write(OutputStream _out, InvalidProperty _s)
	{
		_out.write_string(id());
		_out.write_string(_s.name);
	}

	public static void insert(Any a, InvalidProperty s)
	{
		a.insert_Streamable(new InvalidPropertyHolder(s));
	}

	public static InvalidProperty extract(Any a)
	{
		InvalidProperty v;
		// The broker's own Any class can hand the stored object back through a holder. Any other
		// Any is decoded from its stream by read, so the id check still applies.
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			InvalidPropertyHolder h =  new InvalidPropertyHolder();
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
			// Locks on the TypeCode Class object, the same one the other helpers here lock on. The
			// second null check stops a thread that waited on the lock from building the TypeCode
			// again.
			synchronized(c)
			{
				if (_type == null)
				{
					StructMember[] _members = new StructMember[1];
					// The single member matches the one field that write sends: name, as an
					// unbounded string.
					_members[0] = new StructMember("name", _orb().get_primitive_tc(TCKind.tk_string), null);
					 _type = _orb().create_exception_tc(id(), "InvalidProperty", _members);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:borland.com/NativeMessaging/RequestAgentEx/InvalidProperty:1.0";
	}
	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so type() needs no
	 * throws clause.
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
