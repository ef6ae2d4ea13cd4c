/*
 * Marshals the bind-support enum as a CORBA long holding its number, and converts back through
 * from_int on read. For Any values it uses the vendor Any's direct enum insert and extract when
 * available, and otherwise round-trips through a stream. Both paths tag the value with the enum
 * TypeCode, whose member names, in order, match the numbers 0 to 2.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BindSupportPolicyValueHelper
{

	// Private static methods
	private static org.omg.CORBA.ORB _orb ()
	{
		return org.omg.CORBA.ORB.init ();
	}

	public static BindSupportPolicyValue read (InputStream in)
	{
		// An unknown number, such as 3, makes from_int throw BAD_PARAM instead of yielding an
		// enum.
		return BindSupportPolicyValue.from_int (in.read_long ());
	}

	public static void write (OutputStream out, BindSupportPolicyValue value)
	{
		if (value == null)
			throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");

		out.write_long (value.value ());
	}

	public static void insert (org.omg.CORBA.Any any, BindSupportPolicyValue value)
	{
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any) any).insert_enum (value.value (), type ());
		else
		{
			// Generic Any path: encode into a scratch output stream, then let the Any read the
			// bytes back under the enum TypeCode.
			OutputStream out = any.create_output_stream ();
			write (out, value);
			any.read_value (out.create_input_stream (), type ());
		}
	}

	public static BindSupportPolicyValue extract (org.omg.CORBA.Any any)
	{
		BindSupportPolicyValue result;
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			result = BindSupportPolicyValue.from_int (((com.mivotro.vbroker.CORBA.Any) any).extract_enum (type ()));
		else
			result = read (any.create_input_stream ());
		return result;
	}

	// TypeCode method
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					String[] _members = new String[] {
							"NONE",
							"BY_INSTANCE",
							"BY_POA"};
					_type = _orb ().create_enum_tc (id (), "BindSupportPolicyValue", _members);
				}
			}
		}
		return _type;
	}

	// Repository id
	public static String id ()
	{
		return "IDL:mivotro.com/PortableServerExt/BindSupportPolicyValue:1.0";
	}

	private static TypeCode _type;
	private static boolean _initializing;
}
