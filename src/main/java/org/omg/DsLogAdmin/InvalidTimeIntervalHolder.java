/*
 * Streamable wrapper around an InvalidTimeInterval that hands reading, writing and TypeCode lookup
 * to InvalidTimeIntervalHelper, so the exception can be passed as an out value or held in an Any.
 */
package org.omg.DsLogAdmin;

final public class InvalidTimeIntervalHolder implements org.omg.CORBA.portable.Streamable {

    public InvalidTimeInterval value;

    public InvalidTimeIntervalHolder() {
    }

    public InvalidTimeIntervalHolder(InvalidTimeInterval initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidTimeIntervalHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidTimeIntervalHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidTimeIntervalHelper.type();
    }
}
