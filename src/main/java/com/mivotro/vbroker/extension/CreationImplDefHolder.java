package com.mivotro.vbroker.extension;

/** Holder for the struct */
final public class CreationImplDefHolder
    implements org.omg.CORBA.portable.Streamable {

	/** The held struct value */
	public com.mivotro.vbroker.extension.CreationImplDef value;

        /** Empty constructor */
	public CreationImplDefHolder() {
	}

	/** Constructor with value */
	public CreationImplDefHolder(
		com.mivotro.vbroker.extension.CreationImplDef initialValue) {
		// Stores the reference as given; the holder keeps no copy.
		value = initialValue;
	}

	/** Read info from a stream */
        public void _read(org.omg.CORBA.portable.InputStream in) {

		// Replaces value with a newly read struct and leaves any previous instance unchanged.
		value = CreationImplDefHelper.read(in);
	}

	/** Write info to a stream */
        public void _write(org.omg.CORBA.portable.OutputStream out) {
		CreationImplDefHelper.write(out, value);
	}

	/** Return the TypeCode for this struct */
        public org.omg.CORBA.TypeCode _type() {
		return CreationImplDefHelper.type();
	}
}
