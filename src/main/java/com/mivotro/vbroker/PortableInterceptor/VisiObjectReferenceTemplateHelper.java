/*
 * Static marshaling support for the template value. write and read pass it through CORBA 2.3 value
 * streams under id(), and insert and extract move it in and out of an Any. type() builds the
 * TypeCode once and caches it: three members with the standard PortableInterceptor server id, ORB
 * id and adapter name TypeCodes, and the factory TypeCode as the concrete base. Construction locks
 * the TypeCode Class object, the same lock the other helpers here use.
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiObjectReferenceTemplateHelper {
	/**
	 * Value types can only be written to a CORBA 2.3 output stream; any other stream is rejected
	 * with BAD_PARAM.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate _v) {
		if (_os instanceof org.omg.CORBA_2_3.portable.OutputStream)
			((org.omg.CORBA_2_3.portable.OutputStream) _os).write_value(_v, id());
		else throw new org.omg.CORBA.BAD_PARAM();
	}
	/**
	 * read_value is given id() as the expected repository id, and the result is cast to the
	 * template class.
	 */
	public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate read(org.omg.CORBA.portable.InputStream _is) {
		if (_is instanceof org.omg.CORBA_2_3.portable.InputStream)
			return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate) ((org.omg.CORBA_2_3.portable.InputStream) _is).read_value(id());
		else throw new org.omg.CORBA.BAD_PARAM();
	}
	public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate _v) {
		_a.insert_Value(_v, type());
	}
	/**
	 * Two checks happen in turn: the Any's TypeCode must be equivalent to type(), or BAD_TYPECODE
	 * is thrown; then the extracted object must be a template, or BAD_PARAM is thrown.
	 */
	public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate extract(org.omg.CORBA.Any _a) {
		if (! _a.type().equivalent(type()))
			throw new org.omg.CORBA.BAD_TYPECODE();
		java.io.Serializable _v = _a.extract_Value();
		if (_v instanceof com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate)
			return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate) _v;
		else
			throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate from any");
	}
	/**
	 * ORB.init() with no arguments yields the singleton ORB, which is enough for building
	 * TypeCodes.
	 */
	private  static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing = false;
		static Class typeCodeClass;
	/**
	 * The unsynchronized first check keeps calls after construction lock-free. The second check
	 * inside the lock stops two threads from both building the TypeCode.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			Class target = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
			synchronized (target) {
				if (_type == null) {
					// a nested request during construction gets a recursive placeholder
					if (_initializing)
						return _orb().create_recursive_tc(id());
					// Set before the members are built, so that a call chain looping back into
					// type() on this thread takes the recursive branch instead of recursing
					// forever; the monitor is re-entrant, so such a call gets past the lock.
					_initializing = true;
					org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[3];
					_members[0] = new org.omg.CORBA.ValueMember(
						"m_server_id",
						"IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_server_id:1.0",
						id(),
						"1.0",
						org.omg.PortableInterceptor.ServerIdHelper.type(),
						null,
						(short)1
					);
					_members[1] = new org.omg.CORBA.ValueMember(
						"m_orb_id",
						"IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_orb_id:1.0",
						id(),
						"1.0",
						org.omg.PortableInterceptor.ORBIdHelper.type(),
						null,
						(short)1
					);
					_members[2] = new org.omg.CORBA.ValueMember(
						"m_adapter_name",
						"IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_adapter_name:1.0",
						id(),
						"1.0",
						org.omg.PortableInterceptor.AdapterNameHelper.type(),
						null,
						(short)1
					);
	
					// VM_NONE marks a plain value type without custom marshaling. The base
					// TypeCode comes from the factory helper, matching the Java class hierarchy.
					_type = _orb().create_value_tc(id(), "VisiObjectReferenceTemplate",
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
		return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate:1.0";
	}
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so type() does not have
	 * to declare a checked exception.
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
