/*
 * Converts TypedEventLogFactory object references to and from Any values and CDR streams and
 * narrows generic references to this type. Narrowing either returns an existing instance or wraps
 * the reference's delegate in a new factory stub; reading uses the unchecked form, while the
 * public narrow first asks the remote object through _is_a.
 */
package org.omg.DsTypedEventLogAdmin;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class TypedEventLogFactoryHelper {

	public static org.omg.DsTypedEventLogAdmin.TypedEventLogFactory extract(org.omg.CORBA.Any a) {
		return narrow(a.extract_Object());
	}

	public static void insert(org.omg.CORBA.Any a, org.omg.DsTypedEventLogAdmin.TypedEventLogFactory that) {
		a.insert_Object(that, type());
	}

	/**
	 * Built on the first call to type() and reused afterwards.
	 */
	private static TypeCode _type;

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	//-----------------------------------------------
	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static TypeCode type() {
		// Double-checked: the lock is the TypeCode class object, loaded and cached in
		// typeCodeClass on first use.
		if (_type == null) {
			synchronized (typeCodeClass == null
					? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
					: typeCodeClass) {
				if (_type == null) {
					_type =
						_orb().create_interface_tc(
							org.omg.DsTypedEventLogAdmin.TypedEventLogFactoryHelper.id(),
							"TypedEventLogFactory");
				}
				else {
					// Do nothing since the type is already initialized.
				}
			}
		}
		else {
			// Do nothing since the type is already initialized.
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLogFactory:1.0";
	}

	//-----------------------------------------------
	public Object read_Object(org.omg.CORBA.portable.InputStream i) {
		// Instance counterparts of the static read and write methods.
		return (Object) read(i);
	}

	//-----------------------------------------------
	public void write_Object(org.omg.CORBA.portable.OutputStream o, Object val) {

		// A null value fails the instanceof test, so this method rejects null with BAD_PARAM
		// although the static write accepts it.
		if (val instanceof org.omg.DsTypedEventLogAdmin.TypedEventLogFactory) {
			write(o, (org.omg.DsTypedEventLogAdmin.TypedEventLogFactory) val);
		}
		else {
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	public static org.omg.DsTypedEventLogAdmin.TypedEventLogFactory narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static org.omg.DsTypedEventLogAdmin.TypedEventLogFactory unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	/**
	 * The flag means skip the check: true for unchecked_narrow and read, false for narrow.
	 * Example: a plain reference to another interface gives BAD_PARAM from narrow but a factory
	 * stub from unchecked_narrow.
	 */
	private static org.omg.DsTypedEventLogAdmin.TypedEventLogFactory narrow(org.omg.CORBA.Object obj, boolean is_a) {
		if (obj == null)
			return null;
		else if (obj instanceof org.omg.DsTypedEventLogAdmin.TypedEventLogFactory)
			return (org.omg.DsTypedEventLogAdmin.TypedEventLogFactory) obj;
		else if (!is_a && !obj._is_a(org.omg.DsTypedEventLogAdmin.TypedEventLogFactoryHelper.id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else {
			// The new stub shares the delegate, so both talk to the same remote object.
			org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
			org.omg.DsTypedEventLogAdmin._TypedEventLogFactoryStub s =
				new org.omg.DsTypedEventLogAdmin._TypedEventLogFactoryStub();
			s._set_delegate(o._get_delegate());
			return s;
		}
	}

	public static org.omg.DsTypedEventLogAdmin.TypedEventLogFactory read(org.omg.CORBA.portable.InputStream istream) {

		// The stub class hint lets the stream build the matching stub type; the result is then
		// narrowed without a remote check.
		return
			narrow(
				istream.read_Object(
					(typedEventLogFactoryStubClass == null
						? (typedEventLogFactoryStubClass =
								classForName("org.omg.DsTypedEventLogAdmin._TypedEventLogFactoryStub"))
						: typedEventLogFactoryStubClass)),
				true);
	}

	public static void write(
		org.omg.CORBA.portable.OutputStream ostream,
		org.omg.DsTypedEventLogAdmin.TypedEventLogFactory value) {

		// Null is passed through to write_Object; any other value must be an ObjectImpl so the
		// stream can marshal it.
		if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		ostream.write_Object((org.omg.CORBA.Object) value);
	}
	static Class typedEventLogFactoryStubClass = null;
	static Class typeCodeClass = null;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
