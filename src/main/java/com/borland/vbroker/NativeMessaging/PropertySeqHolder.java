/*
 * Wraps a NameValuePair array so the ORB can stream it and type it as the PropertySeq alias;
 * marshalling and the type code all come from PropertySeqHelper.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PropertySeqHolder implements  Streamable {

    /**
     * Null after the no-argument constructor until _read fills it; _write passes it to the
     * sequence writer as it is.
     */
    public NameValuePair[] value;

    public PropertySeqHolder() {}

    public PropertySeqHolder(NameValuePair[] v) {
        this.value = v;
    }

    public void _read(InputStream in) {
        value = PropertySeqHelper.read(in);
    }

    public void _write(OutputStream out) {
        PropertySeqHelper.write(out, value);
    }

    public TypeCode _type() {
        return PropertySeqHelper.type();
    }
}
