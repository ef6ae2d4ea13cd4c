/*
 * Marshals TriggerDesc as three strings in field order and builds its struct TypeCode. read and
 * write must keep the same order: repository_id, instance_name, host_name. type() creates the
 * struct code once under a class lock. A guard flag lets a re-entrant call on the same thread
 * receive a recursive type code instead of starting a second build.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class TriggerDescHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static TriggerDesc read(org.omg.CORBA.portable.InputStream istream)
	{
		// Starts from a default instance and then overwrites each field with what the stream
		// holds, in the order write emits them.
		TriggerDesc value = new TriggerDesc();
		value.repository_id = istream.read_string();
		value.instance_name = istream.read_string();
		value.host_name = istream.read_string();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, TriggerDesc value)
	{
		ostream.write_string(value.repository_id);
		ostream.write_string(value.instance_name);
		ostream.write_string(value.host_name);
	}

	public static void insert(org.omg.CORBA.Any any, TriggerDesc s)
	{
		any.insert_Streamable(new TriggerDescHolder(s));
	}

	public static TriggerDesc extract(org.omg.CORBA.Any any)
	{
		// The broker's Any fills a TriggerDescHolder; other Any implementations are decoded field
		// by field through read.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			TriggerDescHolder holder = new TriggerDescHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
			return holder.value;
		}
		else
		{
			return read(any.create_input_stream());
		}
	}

	private static boolean _inited = false;
	private static boolean _initing = false;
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
			// Synchronized blocks are re-entrant, so only the thread already building the type can
			// reach the flag test while it is true; other threads wait at this lock.
			synchronized (theClass)
			{
				if (_type == null)
				{
					// A nested request during construction gets a recursive reference to this id
					// instead of recursing without end.
					if (_initializing)
					{
						return _orb().create_recursive_tc(id());
					}
					else
					{
						_initializing = true;
						StructMember _members[];
						_members = new StructMember[3];
						// Member order must match read and write, or the type code would describe
						// the fields in the wrong positions.
						_members[0] = new StructMember("repository_id", _orb().get_primitive_tc(TCKind.tk_string), null);
						_members[1] = new StructMember("instance_name", _orb().get_primitive_tc(TCKind.tk_string), null);
						_members[2] = new StructMember("host_name", _orb().get_primitive_tc(TCKind.tk_string), null);
						_type = _orb().create_struct_tc(TriggerDescHelper.id(), "TriggerDesc", _members);
						// Clearing the flag after _type is set lets later calls take the cached
						// path.
						_initializing = false;
					}
				}
			}
		}
		return _type;
	}

	private static boolean _initializing;

	public static String id()
	{
		return "IDL:visigenic.com/ObjLocation/TriggerDesc:1.0";
	}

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
