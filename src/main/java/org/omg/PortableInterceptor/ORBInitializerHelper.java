/*
 * Narrows, Any-wraps and types ORBInitializer references. Every stream method throws MARSHAL
 * because the type is local. The TypeCode is created on the first type() call, and insert and
 * get_type reuse it.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ORBInitializerHelper {
	/**
	 * null returns null, an ORBInitializer instance is cast, and any other object raises
	 * BAD_PARAM.
	 */
	public static ORBInitializer narrow(org.omg.CORBA.Object object) {
		if (object == null) {
			return null;
		}
		if (object instanceof org.omg.PortableInterceptor.ORBInitializer) {
			return (ORBInitializer) object;
		}
		throw new BAD_PARAM();
	}

	public Object read_Object(InputStream input) {
		// Minor code 4 with COMPLETED_NO, thrown before the stream is used. read, write and
		// write_Object do the same.
		throw new MARSHAL("Local object can't be marshaled!",
			4, CompletionStatus.COMPLETED_NO);
	}

	public void write_Object(OutputStream output, Object obj) {
		throw new MARSHAL("Local object can't be marshaled!",
	4, CompletionStatus.COMPLETED_NO);
	}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static ORBInitializer read(InputStream input) {
		throw new MARSHAL("Local object can't be marshaled!",
	4, CompletionStatus.COMPLETED_NO);
	}

	public static void write(OutputStream output, ORBInitializer initializer) {
		throw new MARSHAL("Local object can't be marshaled!",
	4, CompletionStatus.COMPLETED_NO);
	}

	public static void insert(Any any, ORBInitializer initializer) {
		// Stores the object in the Any together with the local-interface TypeCode, creating that
		// TypeCode if needed.
		any.insert_Object(initializer, type());
	}

	public static ORBInitializer extract(Any any) {
		// An extracted object that is not an ORBInitializer makes narrow throw BAD_PARAM.
		return narrow(any.extract_Object());
	}

	private static TypeCode _type;

	private static boolean _initializing;

	static Class typeCodeClass;

	public static TypeCode type() {
		if (_type == null) {
			// Synchronizes on the TypeCode Class kept in typeCodeClass. The inner check ensures
			// only the first thread through the lock assigns _type.
			synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
					: typeCodeClass) {
				if (_type == null) {
					// Requires the default ORB to be a com.mivotro.vbroker.CORBA.ORB.
					_type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "ORBInitializer");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/PortableInterceptor/ORBInitializer:1.0";
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
