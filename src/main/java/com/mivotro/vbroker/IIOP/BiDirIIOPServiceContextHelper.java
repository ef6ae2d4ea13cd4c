package com.mivotro.vbroker.IIOP;

/**
 * Helper for reading, writing and describing the BiDirIIOPServiceContext struct.
 **/
public final class BiDirIIOPServiceContextHelper {

	private static boolean _inited = false;

	private static boolean _initing = false;

	/** TypeCode for the value represented by this helper */
	private static org.omg.CORBA.TypeCode _type;

	/** indicates that initializing the TypeCode has been started */
	private static boolean _initializing;

	/**
	 * Get the singleton ORB used to build TypeCodes.
	 * 
	 * @return the singleton ORB.
	 */
	private static org.omg.CORBA.ORB _orb() {

		return org.omg.CORBA.ORB.init();

	}

	/**
	 * Reads an instance of BiDirIIOPServiceContext from the InputStream
	 * 
	 * @param stream
	 *            InputStream to read from.
	 * @return BiDirIIOPServiceContext
	 */
	public static BiDirIIOPServiceContext read(org.omg.CORBA.portable.InputStream stream) {

		BiDirIIOPServiceContext value = new BiDirIIOPServiceContext();
		value.listen_points = com.mivotro.vbroker.IIOP.ListenPointListHelper.read(stream);
		return value;
	}

	/**
	 * Write an instance of BiDirIIOPServiceContext into the OutputStream
	 * 
	 * @param stream
	 *            the OutputStream to write into.
	 * @param value
	 *            instance of BiDirIIOPServiceContext to be written.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream stream, BiDirIIOPServiceContext value) {

		// A null value throws here, since the field is read without a check.
		com.mivotro.vbroker.IIOP.ListenPointListHelper.write(stream, value.listen_points);
	}

	/**
	 * Insert <code>BiDirIIOPServiceContext</code> into an any
	 * 
	 * @param any
	 *            the <tt>Any</tt> object into which to insert <tt>value</tt>
	 * @param value
	 *            the <tt>BiDirIIOPServiceContext</tt> to be inserted into <tt>any</tt>
	 * 
	 */
	public static void insert(org.omg.CORBA.Any any, BiDirIIOPServiceContext value) {
		any.insert_Streamable(new BiDirIIOPServiceContextHolder(value));
	}

	/**
	 * Extracts java class BiDirIIOPServiceContext from the Any object passed.
	 * 
	 * @param any
	 *            the Any object to extract.
	 * @return BiDirIIOPServiceContext extracted from the Any
	 */
	public static BiDirIIOPServiceContext extract(org.omg.CORBA.Any any) {

		org.omg.CORBA.portable.InputStream stream = null;
		// A vbroker Any hands over its Streamable through a holder; any other Any is decoded from
		// its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			BiDirIIOPServiceContextHolder h = new BiDirIIOPServiceContextHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
			return h.value;
		} else {
			stream = any.create_input_stream();
		}
		return read(stream);

	}

	/**
	 * Cached so the class lookup happens at most once per loaded helper.
	 */
	static Class typeCodeClass = null;

	/**
	 * Returns the <code>TypeCode</code> object representing this instance of this Helper.
	 * 
	 * @return TypeCode of BiDirIIOPServiceContext.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			Class theClass;
			if (typeCodeClass == null) {
				theClass = _Class("org.omg.CORBA.TypeCode");
				typeCodeClass = theClass;
			} else
				theClass = typeCodeClass;
			// Locking on the TypeCode class object serializes TypeCode construction across every
			// helper that uses the same lock.
			synchronized (theClass) {
				if (_type == null) {
					// A re-entrant call from the same thread while the TypeCode is being built
					// gets a recursive TypeCode for this id, which stops endless recursion through
					// member types.
					if (_initializing)
						return _orb().create_recursive_tc(id());
					_initializing = true;
					// The struct has one member, listen_points, described by the ListenPointList
					// TypeCode.
					org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
					org.omg.CORBA.TypeCode _tcOf_members = null;
					_tcOf_members = com.mivotro.vbroker.IIOP.ListenPointListHelper.type();
					_members[0] = new org.omg.CORBA.StructMember("listen_points", _tcOf_members, null);
					_type = _orb().create_struct_tc(BiDirIIOPServiceContextHelper.id(), "BiDirIIOPServiceContext",
							_members);
					_initializing = false;
				}
			}
		}
		return _type;

	}

	/**
	 * returns the ID of BiDirIIOPServiceContext
	 * 
	 * @return BiDirIIOPServiceContext repository ID.
	 */
	public static String id() {
		return "IDL:mivotro.com/IIOP/BiDirIIOPServiceContext:1.0";
	}

	/**
	 * for internal use by the helper
	 * 
	 * @param className
	 *            for internal use by the helper
	 */
	static Class _Class(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is turned into an error rather than a checked exception so type()
			// needs no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}// BiDirIIOPServiceContextHelper
