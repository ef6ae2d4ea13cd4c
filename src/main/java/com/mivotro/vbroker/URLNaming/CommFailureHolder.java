/*
 * Holds one CommFailure in a public value field for Streamable-based APIs such as Any insertion;
 * every stream and TypeCode operation is forwarded to CommFailureHelper, which owns the wire
 * layout.
 */
package com.mivotro.vbroker.URLNaming;

public final class CommFailureHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.URLNaming.CommFailure value;

    public CommFailureHolder() {
    }

    public CommFailureHolder(com.mivotro.vbroker.URLNaming.CommFailure initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CommFailureHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CommFailureHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CommFailureHelper.type();
    }
}
