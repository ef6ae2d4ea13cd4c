/*
 * Keeps one ReqFailure in a public value field for Streamable-based APIs such as Any insertion;
 * stream handling and the TypeCode are delegated to ReqFailureHelper, which holds the wire layout.
 */
package com.mivotro.vbroker.URLNaming;

public final class ReqFailureHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.URLNaming.ReqFailure value;

    public ReqFailureHolder() {
    }

    public ReqFailureHolder(com.mivotro.vbroker.URLNaming.ReqFailure initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = ReqFailureHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        ReqFailureHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ReqFailureHelper.type();
    }
}
