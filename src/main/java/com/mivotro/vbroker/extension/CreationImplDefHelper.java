package com.mivotro.vbroker.extension;

import org.omg.CORBA.StructMember;

/**
 * Reads and writes CreationImplDef fields in declaration order; that order, and the member order
 * in type(), must stay in step with the IDL.
 */
public final class CreationImplDefHelper {
	/**
	 * _inited and _initing are never used by the code shown.
	 */
	private static boolean _inited = false;

	private static boolean _initing = false;

	private static org.omg.CORBA.TypeCode _type;

	/** ORB that we are using */
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/** Flag to avoid recursion */
	private static boolean _initializing = false;

	/** Cached class used as the lock while building the type code */
	static Class typeCodeClass = null;

	/** Empty constructor not needed */
	public CreationImplDefHelper() {
	}

 	/** Read from the CDR stream */
        public static com.mivotro.vbroker.extension.CreationImplDef read (
            org.omg.CORBA.portable.InputStream in
        ) {
		com.mivotro.vbroker.extension.CreationImplDef that =
			new CreationImplDef();
		// Fields are read in the same order write sends them; reordering either side would misread
		// the stream.
		that.repository_id = (java.lang.String) in.read_string();
		that.object_name = (java.lang.String) in.read_string();
		that.id = (byte[]) org.omg.CORBA.ReferenceDataHelper.read(in);
		that.path_name = (java.lang.String) in.read_string();
		// An unknown policy number on the wire fails in Policy.from_int with BAD_PARAM.
		that.activation_policy = (com.mivotro.vbroker.extension.Policy) com.mivotro.vbroker.extension.PolicyHelper.read(in);
		that.args = (java.lang.String[]) org.omg.CORBA.StringSequenceHelper.read(in);
		that.env = (java.lang.String[]) org.omg.CORBA.StringSequenceHelper.read(in);
		return that;
	}
 	/** Write the CDR stream */
        public static void write (
            org.omg.CORBA.portable.OutputStream out,
            com.mivotro.vbroker.extension.CreationImplDef this_
        ) {
		out.write_string(this_.repository_id);
		out.write_string(this_.object_name);
		org.omg.CORBA.ReferenceDataHelper.write(out,this_.id);
		out.write_string(this_.path_name);
		// A null activation_policy is refused by PolicyHelper.write with BAD_PARAM.
		com.mivotro.vbroker.extension.PolicyHelper.write(out,this_.activation_policy);
		org.omg.CORBA.StringSequenceHelper.write(out,this_.args);
		org.omg.CORBA.StringSequenceHelper.write(out,this_.env);
	}

	/**
	 * Insert an instance of the struct into the Any object.
	 * @param any A java.lang.Object that implements the Any interface
	 * @param this_ CreationImplDef to be inserted into the Any object
	 */
        public static void insert (
            org.omg.CORBA.Any any,
            com.mivotro.vbroker.extension.CreationImplDef this_
        ) {
		any.insert_Streamable(new com.mivotro.vbroker.extension.CreationImplDefHolder(this_));
	}

	/**
	 * Extract an instance of the struct from the Any.
	 * @param any A java.lang.Object that implements the Any interface
	 * @return An instance of com.mivotro.vbroker.extension.CreationImplDef extracted from
	 * the Any object
	 */
        public static com.mivotro.vbroker.extension.CreationImplDef extract(
            org.omg.CORBA.Any any
        ) {
		com.mivotro.vbroker.extension.CreationImplDef this_;
		// Only the VisiBroker Any supports holder extraction; any other Any is read back through
		// its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			com.mivotro.vbroker.extension.CreationImplDefHolder holder =
				new com.mivotro.vbroker.extension.CreationImplDefHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
			this_ = holder.value;
		} else
			this_ = read(any.create_input_stream());
		return this_;
	}

	/**
	 * Return the TypeCode of the struct.
	 * @return A TypeCode object that represents the struct.
	 */
        public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			Class vClass;
			if (typeCodeClass == null)
				vClass = typeCodeClass =
					classForName("org.omg.CORBA.TypeCode");
			else
				vClass = typeCodeClass;

			synchronized (vClass) {
				if (_type == null) {
					// A nested request during construction gets a recursive typecode instead of
					// entering the build again.
					if (_initializing) {
						return _orb().create_recursive_tc(
								CreationImplDefHelper.id());
					} else
						_initializing = true;
					org.omg.CORBA.StructMember[] members =
						new org.omg.CORBA.StructMember[7];

	// repository_id uses the RepositoryId alias typecode, while object_name and path_name are
	// plain strings.
	members[0] = new StructMember("repository_id",org.omg.CORBA.RepositoryIdHelper.type(),null);
	members[1] = new StructMember("object_name",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
	members[2] = new StructMember("id",org.omg.CORBA.ReferenceDataHelper.type(),null);
	members[3] = new StructMember("path_name",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
	members[4] = new StructMember("activation_policy",com.mivotro.vbroker.extension.PolicyHelper.type(),null);
	members[5] = new StructMember("args",org.omg.CORBA.StringSequenceHelper.type(),null);
	members[6] = new StructMember("env",org.omg.CORBA.StringSequenceHelper.type(),null);
					_type =
						_orb().create_struct_tc(
							CreationImplDefHelper.id(),
							"CreationImplDef",
							members);
					// Cleared only after success; if building fails midway the flag stays set and
					// later calls get the recursive placeholder.
					_initializing = false;
				}
			}
		}
		return _type;
	}

	/** Return the repository ID used for the struct */
	public static String id() {
		return "IDL:mivotro.com/extension/CreationImplDef:1.0";
	}

	static Class classForName(String path) {
		try {
			return Class.forName(path);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
