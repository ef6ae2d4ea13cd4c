package com.mivotro.vbroker.extension;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ActivationImplDefHelper {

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
	public static ActivationImplDef read(
		org.omg.CORBA.portable.InputStream in)
	{
		// Valuetypes need the CORBA 2.3 stream API, so a plain portable stream is refused with
		// BAD_PARAM rather than read.
		if(in instanceof org.omg.CORBA_2_3.portable.InputStream)
			return
				(ActivationImplDef)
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
		ActivationImplDef value)
	{
		// Same rule as read: only a CORBA 2.3 output stream can write a value, any other stream
		// gets BAD_PARAM.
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
	public static void insert(org.omg.CORBA.Any a, ActivationImplDef that)
	{
        a.insert_Value(that, type());
	}

	/*
	 *	Extract object from any
	 */
	public static ActivationImplDef extract(org.omg.CORBA.Any a) {
		// The typecode is checked before extraction so a mismatched Any fails with BAD_TYPECODE,
		// not a ClassCastException.
		if (!a.type().equivalent(type()))
			throw new org.omg.CORBA.BAD_TYPECODE();
		java.io.Serializable value = a.extract_Value();
		if (value instanceof com.mivotro.vbroker.extension.ActivationImplDef)
			return (com.mivotro.vbroker.extension.ActivationImplDef) value;

		throw new org.omg.CORBA.BAD_PARAM(
			"error extracting com.mivotro.vbroker.extension.ActivationImplDef from any");
	}

	/**
	 * Builds the value typecode once and caches it, using the base ImplementationDef typecode as
	 * its concrete base.
	 */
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
					// A nested call made while this typecode is still being built gets a recursive
					// placeholder instead of looping forever.
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;


	org.omg.CORBA.ValueMember []__members = new org.omg.CORBA.ValueMember[0];
	// The member array is empty, so this typecode describes no fields beyond those of the base.
	_type = _orb().create_value_tc(id(),"ActivationImplDef",  (short) 0, com.mivotro.vbroker.extension.ImplementationDefHelper.type(), __members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	/* Return the repository ID used for the class */
	public static String id() {
		return "IDL:mivotro.com/extension/ActivationImplDef:1.0";
	}

	/**
	 * A missing class is turned into an Error, so callers need not handle the checked exception.
	 */
	static Class classForName(String path) {
		try {
			return Class.forName(path);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
