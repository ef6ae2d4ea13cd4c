/*
 * Streamable wrapper around an InvalidRecordId that hands reading, writing and TypeCode lookup to
 * InvalidRecordIdHelper, so the exception can be passed as an out value or held in an Any.
 */
package org.omg.DsLogAdmin;

final public class InvalidRecordIdHolder implements org.omg.CORBA.portable.Streamable {

    public InvalidRecordId value;

    public InvalidRecordIdHolder() {
    }

    public InvalidRecordIdHolder(InvalidRecordId initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidRecordIdHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidRecordIdHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidRecordIdHelper.type();
    }
}
