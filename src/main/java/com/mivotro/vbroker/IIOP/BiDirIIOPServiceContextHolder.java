package com.mivotro.vbroker.IIOP;

/**
 * Holder for the BiDirIIOPServiceContext struct.
 **/
public final class BiDirIIOPServiceContextHolder implements org.omg.CORBA.portable.Streamable {

	/** The BiDirIIOPServiceContext instance being held */
	public BiDirIIOPServiceContext value;

	public BiDirIIOPServiceContextHolder() {
	}

	/**
	 * Holds the given struct as is; value may be null until _read fills it.
	 */
	public BiDirIIOPServiceContextHolder(BiDirIIOPServiceContext value) {
		this.value = value;
	}

	/**
	 * Reads an instance of BiDirIIOPServiceContext from the InputStream and assigns it to <tt>value</tt>.
	 * 
	 * @param stream
	 *            InputStream to read from.
	 */
	public void _read(org.omg.CORBA.portable.InputStream stream) {

		// Replaces value with a new struct built from the stream.
		value = com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper.read(stream);
	}

	/**
	 * Writes <code>value</code> into the OutputStream.
	 * 
	 * @param stream
	 *            OutputStream to write into.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream stream) {

		com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper.write(stream, value);
	}

	/**
	 * Returns the <code>TypeCode</code> object representing this instance of BiDirIIOPServiceContext.
	 * 
	 * @return TypeCode of BiDirIIOPServiceContext.
	 */
	public org.omg.CORBA.TypeCode _type() {
		// Same TypeCode for every holder, taken from the helper's cache.
		return com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper.type();
	}

}// BiDirIIOPServiceContextHolder
