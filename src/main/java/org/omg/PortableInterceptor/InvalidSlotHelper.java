/*
 * Marshals InvalidSlot as nothing but its repository id string and checks that id when reading.
 * Its TypeCode is an exception TypeCode with no members. insert and extract carry the same
 * one-string format through an Any.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidSlotHelper {

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	private static TypeCode _type;

	private static boolean _initializing;

	static Class typeCodeClass;

	public static InvalidSlot read(InputStream input) {
		// Any other leading string raises MARSHAL. The reason text is never sent, so the result is
		// always built with the no-argument constructor.
		if (input.read_string().equals(id()) == false)
			throw new MARSHAL("Mismatched repository id");
		InvalidSlot slot = new InvalidSlot();
		return slot;
	}

	/**
	 * Writes only the id, which is exactly what read checks and consumes.
	 */
	public static void write(OutputStream output, InvalidSlot slot) {
		output.write_string(id());
	}

	public static void insert(Any any, InvalidSlot val) {
		any.insert_Streamable(new InvalidSlotHolder(val));
	}

	/**
	 * Reads through the Any's input stream, so the stream must begin with the InvalidSlot id or
	 * read throws MARSHAL.
	 */
	public static InvalidSlot extract(Any any) {
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
					: typeCodeClass) {
				if (_type == null) {
					// Zero members matches write, which emits nothing after the id.
					StructMember[] members = new StructMember[0];
					_type = (_orb()).create_exception_tc(id(), "InvalidSlot", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/PortableInterceptor/InvalidSlot:1.0";
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
