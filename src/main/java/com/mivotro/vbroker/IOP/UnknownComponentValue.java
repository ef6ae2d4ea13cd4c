/*
 * Abstract streamable valuetype base for a component carried only as raw bytes, which subclasses
 * supply through getComponentData; toString prints just the type name with an empty body.
 */
package com.mivotro.vbroker.IOP;

public abstract class UnknownComponentValue
			implements org.omg.CORBA.portable.StreamableValue, ComponentValue {


	/**
	 * for use by UnknownComponentValue.
	 * @return byte[]
	 */
	abstract public byte[] getComponentData();

    public String toString() {
        StringBuffer buf = new StringBuffer("valuetype com.mivotro.vbroker.IOP.UnknownComponentValue {");

        buf.append("}");
        return buf.toString();
	}

    /**
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return UnknownComponentValueHelper.type();
    }

    /**
     * @param is InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream is) {

    }

    /**
     * @param os OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream os) {

    }

    /**
     * Built once at class load from the helper's repository id, so every instance returns this
     * same one-element array.
     */
    private static String[] _truncatable_ids = {
         UnknownComponentValueHelper.id()
    };

    public String[] _truncatable_ids() {
         return _truncatable_ids;
    }
}
