/*
 * Wraps one AlreadyExists in a mutable value field so it can travel through Streamable APIs such
 * as Any insertion; reading, writing and the TypeCode all delegate to AlreadyExistsHelper, which
 * defines the wire layout.
 */
package com.mivotro.vbroker.URLNaming;

public final class AlreadyExistsHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.URLNaming.AlreadyExists value;

    public AlreadyExistsHolder() {
    }

    public AlreadyExistsHolder(com.mivotro.vbroker.URLNaming.AlreadyExists initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = AlreadyExistsHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        AlreadyExistsHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AlreadyExistsHelper.type();
    }
}
