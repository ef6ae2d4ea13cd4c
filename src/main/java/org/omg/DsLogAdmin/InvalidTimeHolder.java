/*
 * Streamable wrapper around an InvalidTime that hands reading, writing and TypeCode lookup to
 * InvalidTimeHelper, so the exception can be passed as an out value or held in an Any.
 */
package org.omg.DsLogAdmin;

final public class InvalidTimeHolder implements org.omg.CORBA.portable.Streamable {

    public InvalidTime value;

    public InvalidTimeHolder() {
    }

    public InvalidTimeHolder(InvalidTime initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidTimeHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidTimeHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidTimeHelper.type();
    }
}
