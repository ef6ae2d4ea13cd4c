/*
 * Treats ORBId as an alias of the CORBA string type. Values are read and written as plain strings,
 * and type() builds, once and under a lock, an alias TypeCode named ORBId over the primitive
 * string TypeCode.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ORBIdHelper {

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	private static TypeCode _type;

	private static boolean _initializing;

	static Class typeCodeClass;

	public static String read(InputStream input) {
		String value = input.read_string();
		return value;
	}

	public static void write(OutputStream output, String val) {
		output.write_string(val);
	}

	public static void insert(Any any, String val) {
		// The Any receives the ORBId alias TypeCode before the string value is inserted.
		any.type(type());
		any.insert_string(val);
	}

	public static String extract(Any any) {
		// Returns the Any's contents as a plain string.
		return any.extract_string();
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
					: typeCodeClass) {
				if (_type == null) {
					// _orb() is called twice here: once for the primitive string TypeCode and once
					// to create the alias around it.
					org.omg.CORBA.TypeCode comp = _orb().get_primitive_tc(TCKind.tk_string);
					_type = _orb().create_alias_tc(id(), "ORBId", comp);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/PortableInterceptor/ORBId:1.0";
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
