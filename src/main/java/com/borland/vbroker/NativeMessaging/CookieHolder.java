/*
 * Carries a cookie byte array for holder-style parameters, streaming it through CookieHelper's
 * octet-sequence read and write and reporting the Cookie alias TypeCode.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;

public final class CookieHolder implements org.omg.CORBA.portable.Streamable {

    public byte[] value;

    public CookieHolder() {
    }

    public CookieHolder(byte[] obj) {
        this.value = obj;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = CookieHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        CookieHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return CookieHelper.type();
    }
}
