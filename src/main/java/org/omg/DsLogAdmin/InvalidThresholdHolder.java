/*
 * Streamable wrapper around an InvalidThreshold that hands reading, writing and TypeCode lookup to
 * InvalidThresholdHelper, so the exception can be passed as an out value or held in an Any.
 */
package org.omg.DsLogAdmin;

final public class InvalidThresholdHolder implements org.omg.CORBA.portable.Streamable {

    public InvalidThreshold value;

    public InvalidThresholdHolder() {
    }

    public InvalidThresholdHolder(InvalidThreshold initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidThresholdHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidThresholdHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidThresholdHelper.type();
    }
}
