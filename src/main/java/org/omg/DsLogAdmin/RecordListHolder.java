/*
 * Streamable wrapper for a LogRecord array, letting a RecordList travel in an Any or as an out
 * parameter through RecordListHelper.
 */
package org.omg.DsLogAdmin;

public final class RecordListHolder implements org.omg.CORBA.portable.Streamable {

    public org.omg.DsLogAdmin.LogRecord[] value;

    public RecordListHolder() {
    }

    public RecordListHolder(org.omg.DsLogAdmin.LogRecord[] that) {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.RecordListHelper.read(in);
    }

    /**
     * Throws BAD_PARAM if value or any of its elements is null.
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.RecordListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.RecordListHelper.type();
    }

}
