/*
 * Wraps an InvalidParam as a Streamable so it can be passed as an out value or stored in an Any,
 * handing reading, writing and type lookup to InvalidParamHelper.
 */
package org.omg.DsLogAdmin;

final public class InvalidParamHolder implements org.omg.CORBA.portable.Streamable {

    public InvalidParam value;

    public InvalidParamHolder() {
    }

    public InvalidParamHolder(InvalidParam initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidParamHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidParamHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidParamHelper.type();
    }
}
