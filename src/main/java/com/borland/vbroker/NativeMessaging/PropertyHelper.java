/*
 * Marshals Property, an IDL alias of NameValuePair. Values stream through NameValuePairHelper
 * unchanged, while the alias TypeCode, built once under a lock, is set on each Any before
 * insertion. Insertion wraps the pair in a NameValuePairHolder and extraction reverses it.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.NameValuePairHelper;
import org.omg.CORBA.NameValuePairHolder;

/**
 * An IDL alias of NameValuePair. <p>
 *
 */
public final class PropertyHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CORBA.NameValuePair read(org.omg.CORBA.portable.InputStream ostream) {
        return NameValuePairHelper.read(ostream);
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.NameValuePair value) {
        // Only writing rejects a null pair, raising BAD_PARAM before anything reaches the stream;
        // read does no such check.
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        NameValuePairHelper.write(ostream, value);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CORBA.NameValuePair value) {
        any.type(type());
        any.insert_Streamable(new NameValuePairHolder(value));
    }

    public static org.omg.CORBA.NameValuePair extract(org.omg.CORBA.Any any) {
        org.omg.CORBA.NameValuePair value;
        // The broker's own Any subclass fills a holder directly; any other Any is decoded as a
        // NameValuePair from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NameValuePairHolder indirHolder = new NameValuePairHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(indirHolder);
            value = indirHolder.value;
        }
        else {
            value = NameValuePairHelper.read(any.create_input_stream());
        }
        return value;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class _tc = typeCodeClass;
            if (_tc == null)
                _tc = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            // Synchronizes on the TypeCode class shared with the other helpers and re-checks
            // _type, so concurrent first calls create a single alias.
            synchronized (_tc)
            {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _orig = NameValuePairHelper.type();
                    _type = (PropertyHelper._orb()).create_alias_tc(PropertyHelper.id(), "Property", _orig);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Property:1.0";
    }

    static java.lang.Class typeCodeClass;
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so type() needs no
     * checked-exception handling.
     */
    static java.lang.Class classForName(java.lang.String string) {
        try {
            return java.lang.Class.forName(string);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    public PropertyHelper() {
    }
}
