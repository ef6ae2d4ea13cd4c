/*
 * Carries one InvalidURL in a public value field so Streamable APIs such as Any insertion can use
 * it; stream I/O and the TypeCode come from InvalidURLHelper, which defines the wire layout.
 */
package com.mivotro.vbroker.URLNaming;

public final class InvalidURLHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.URLNaming.InvalidURL value;

    public InvalidURLHolder() {
    }

    public InvalidURLHolder(com.mivotro.vbroker.URLNaming.InvalidURL initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InvalidURLHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InvalidURLHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return InvalidURLHelper.type();
    }
}
