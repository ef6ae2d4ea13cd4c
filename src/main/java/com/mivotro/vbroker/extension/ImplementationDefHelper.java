package com.mivotro.vbroker.extension;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ImplementationDefHelper {

	/** ORB to which this class belongs */
	private static ORB _orb()
	{
		return ORB.init();
	}

	/** Cached type code */
	private static TypeCode _type = null;

	/** Flag to avoid recursion */
	private static boolean _initializing = false;

	/** Cached class used as the lock while building the type code */
	static Class typeCodeClass = null;

	/*
	 *	Read incoming CDR into class
	 */
	public static ImplementationDef read(
		org.omg.CORBA.portable.InputStream in)
	{
		// Only a CORBA 2.3 input stream can read a valuetype; any other kind gets BAD_PARAM.
		if(in instanceof org.omg.CORBA_2_3.portable.InputStream)
			return
				(ImplementationDef)
				(
				(org.omg.CORBA_2_3.portable.InputStream) in).read_value(
				id()
			);
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	/*
	 *	Write class data to CDR stream
	 */
	public static void write(
		org.omg.CORBA.portable.OutputStream out,
		ImplementationDef value)
	{
		if(out instanceof org.omg.CORBA_2_3.portable.OutputStream)
			(
			(org.omg.CORBA_2_3.portable.OutputStream) out).write_value(
				value,
				id()
			);
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	/*
	 *	Insert class data into any object
	 */
	public static void insert(org.omg.CORBA.Any a, ImplementationDef that)
	{
        a.insert_Value(that, type());
	}

	/*
	 *	Extract object from any
	 */
	public static ImplementationDef extract(org.omg.CORBA.Any a) {
		// Checks for an equivalent typecode before extracting, then also checks the Java class.
		if (!a.type().equivalent(type()))
			throw new org.omg.CORBA.BAD_TYPECODE();
		java.io.Serializable value = a.extract_Value();
		if (value instanceof com.mivotro.vbroker.extension.ImplementationDef)
			return (com.mivotro.vbroker.extension.ImplementationDef) value;

		throw new org.omg.CORBA.BAD_PARAM(
			"error extracting com.mivotro.vbroker.extension.ImplementationDef from any");
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			Class vClass;

			/* Is this a first time operation? */
			if (typeCodeClass == null)
				vClass = typeCodeClass =
					classForName("org.omg.CORBA.TypeCode");
			else
				vClass = typeCodeClass;

			synchronized (vClass) {
				if (_type == null) {
					// Returns a recursive typecode when this method is re-entered on the same
					// thread during the build.
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;


	org.omg.CORBA.ValueMember []__members = new org.omg.CORBA.ValueMember[0];
	// A null concrete base marks this as the root of the valuetype hierarchy.
	_type = _orb().create_value_tc(id(),"ImplementationDef",  (short) 0, null, __members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	/* Return the repository ID used for the class */
	public static String id() {
		return "IDL:mivotro.com/extension/ImplementationDef:1.0";
	}

	static Class classForName(String path) {
		try {
			return Class.forName(path);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
