/*
 * Supports the local Current interface with narrowing, Any insertion and extraction, and a lazily
 * built local-interface TypeCode. Local objects are not sent over a stream, so every stream read
 * and write here throws MARSHAL with minor code 4 and COMPLETED_NO. The TypeCode is created
 * through the broker's own ORB class, so the ORB returned by ORB.init() must be of that class or
 * type() fails with ClassCastException.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;

public final class CurrentHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    public CurrentHelper() {
    }

    /**
     * Null passes through as null and an object that already implements Current is cast. Anything
     * else raises BAD_PARAM; no remote lookup is tried.
     */
    public static Current narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        else if (obj instanceof Current)
            return (Current) obj;
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }

        public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream) {
            throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
                    org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object objVal) {
            throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
                    org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }

        public java.lang.String get_id() {
            return id();
        }

        public org.omg.CORBA.TypeCode get_type() {
            return type();
        }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static Current read(org.omg.CORBA.portable.InputStream ostream) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, Current obj) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void insert(org.omg.CORBA.Any any, Current obj) {
        any.insert_Object(obj,type());
    }

    public static Current extract(org.omg.CORBA.Any any) {
        // Relies on narrow, so an Any holding a non-Current object gives BAD_PARAM and a null
        // object gives null.
        return CurrentHelper.narrow(any.extract_Object());
    }

    public static TypeCode type() {
        if (_type == null) {
            java.lang.Class _tc = typeCodeClass;
            if (_tc == null)
                _tc = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            // Locks the TypeCode class object, the same monitor the other helpers here use, and
            // re-checks _type so that concurrent first callers create it only once.
            synchronized (_tc)
            {
                if (_type == null) {
                    _type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(CurrentHelper.id(), "Current");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Current:1.0";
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
