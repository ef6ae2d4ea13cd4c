/*
 * Streamable wrapper for a RecordIdList long array, handing encoding, decoding and the TypeCode to
 * RecordIdListHelper.
 */
package org.omg.DsLogAdmin;

public final class RecordIdListHolder implements org.omg.CORBA.portable.Streamable {

    public long[] value;

    public RecordIdListHolder() {
    }

    public RecordIdListHolder(long[] that) {
        value = that;
    }

    /**
     * Replaces the array; an empty sequence yields the helper's shared EMPTY_LIST.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.RecordIdListHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.RecordIdListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.RecordIdListHelper.type();
    }

}
