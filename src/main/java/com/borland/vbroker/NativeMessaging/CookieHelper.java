/*
 * Marshals the Cookie type, an IDL alias for a sequence of octets, by delegating stream reads and
 * writes to OctetSeqHelper. Values placed in an Any are wrapped in a CookieHolder. The alias
 * TypeCode is built lazily, once, and is shared by insert and CookieHolder._type.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.TypeCode;

public final class CookieHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    /**
     * A shared zero-length cookie; being empty, it has no contents that callers could alter.
     */
    public static final byte[] EMPTY_LIST = new byte[0];

    public CookieHelper() {
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream ostream) {
        return OctetSeqHelper.read(ostream);
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[] value) {
        OctetSeqHelper.write(ostream, value);
    }

    public static void insert(org.omg.CORBA.Any any, byte[] value) {
        // Sets the alias TypeCode first so the Any reports Cookie rather than a plain octet
        // sequence, then stores the bytes through a holder.
        any.type(type());
        any.insert_Streamable(new CookieHolder(value));
    }

    public static byte[] extract(org.omg.CORBA.Any any) {
        byte[] value;
        // The broker's own Any subclass hands the value straight into a holder; any other Any is
        // decoded from its input stream as an octet sequence.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            CookieHolder indirHolder = new CookieHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(indirHolder);
            value = indirHolder.value;
        }
        else {
            value = read(any.create_input_stream());
        }
        return value;
    }

    public static TypeCode type() {
        if (_type == null) {
            java.lang.Class _tc = typeCodeClass;
            if (_tc == null)
                _tc = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            synchronized (_tc)
            {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _orig = OctetSeqHelper.type();
                    _type = _orb().create_alias_tc(CookieHelper.id(), "Cookie", _orig);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Cookie:1.0";
    }

    static java.lang.Class typeCodeClass;
    static java.lang.Class classForName(java.lang.String string) {
        try {
            return java.lang.Class.forName(string);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
