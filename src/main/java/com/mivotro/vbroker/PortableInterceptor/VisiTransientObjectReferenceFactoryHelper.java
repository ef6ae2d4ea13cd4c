/*
 * Static marshaling support for the transient factory value. write and read go through CORBA 2.3
 * value streams under id(), and insert and extract use an Any. type() lazily builds and caches a
 * value TypeCode with two IDL long members, server_creation_time_s and server_creation_time_us,
 * and with the plain factory TypeCode as the concrete base. Construction locks the TypeCode Class
 * object, the lock the sibling helpers also use.
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiTransientObjectReferenceFactoryHelper {
	/**
	 * Any stream that is not a CORBA 2.3 output stream cannot carry value types and gets
	 * BAD_PARAM.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory _v) {
		if (_os instanceof org.omg.CORBA_2_3.portable.OutputStream)
			((org.omg.CORBA_2_3.portable.OutputStream) _os).write_value(_v, id());
		else throw new org.omg.CORBA.BAD_PARAM();
	}
	/**
	 * The value is read against id() and cast to the factory class, so a value of another class
	 * would fail on the cast.
	 */
	public static com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory read(org.omg.CORBA.portable.InputStream _is) {
		if (_is instanceof org.omg.CORBA_2_3.portable.InputStream)
			return (com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory) ((org.omg.CORBA_2_3.portable.InputStream) _is).read_value(id());
		else throw new org.omg.CORBA.BAD_PARAM();
	}
	public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory _v) {
		_a.insert_Value(_v, type());
	}
	/**
	 * The TypeCode equivalence test comes first and throws BAD_TYPECODE; a value of the wrong Java
	 * class then throws BAD_PARAM.
	 */
	public static com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory extract(org.omg.CORBA.Any _a) {
		if (! _a.type().equivalent(type()))
			throw new org.omg.CORBA.BAD_TYPECODE();
		java.io.Serializable _v = _a.extract_Value();
		if (_v instanceof com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory)
			return (com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory) _v;
		else
			throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory from any");
	}
	private  static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing = false;
		static Class typeCodeClass;
	/**
	 * Double-checked caching: once _type is set, callers return it without taking the lock.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			Class target = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
			synchronized (target) {
				if (_type == null) {
					// a nested request during construction gets a recursive placeholder
					if (_initializing)
						return _orb().create_recursive_tc(id());
					// Marks construction in progress, so a nested type() call on this thread gets
					// a recursive TypeCode instead of looping.
					_initializing = true;
					// Both members are primitive IDL long TypeCodes obtained from the ORB.
					org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[2];
					_members[0] = new org.omg.CORBA.ValueMember(
						"server_creation_time_s",
						"IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory/server_creation_time_s:1.0",
						id(),
						"1.0",
						_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
						null,
						(short)1
					);
					_members[1] = new org.omg.CORBA.ValueMember(
						"server_creation_time_us",
						"IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory/server_creation_time_us:1.0",
						id(),
						"1.0",
						_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
						null,
						(short)1
					);
	
					// The parent is the plain factory TypeCode, and VM_NONE marks a value type
					// without custom marshaling.
					_type = _orb().create_value_tc(id(), "VisiTransientObjectReferenceFactory",
						(short)org.omg.CORBA.VM_NONE.value , 
						com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryHelper.type(),
						_members);
					_initializing = false;
				}
			}
		}
		return _type;
	}
	public static String id() {
		return "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory:1.0";
	}
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup in type() throws only an
	 * unchecked error.
	 */
	static Class classForName(String cls) {
		try {
			return Class.forName(cls);
		}
		catch (java.lang.ClassNotFoundException ne) {
			throw new java.lang.NoClassDefFoundError(ne.getMessage());
		}
	}
}
