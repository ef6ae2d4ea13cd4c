/*
 * Marshals ServiceID, an IDL unsigned long carried in a Java int, through streams and Any values,
 * and lazily builds its alias TypeCode over tk_ulong.
 */
package com.mivotro.vbroker.IOP;

/**
* Helper Class for ServiceID
**/
public final class ServiceIDHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * The unsigned 32-bit value lands in a signed int, so values above 2147483647 come back
     * negative; 0xFFFFFFFF reads as -1.
     */
    public static int read (org.omg.CORBA.portable.InputStream i) {
        int r = 0;
        r = i.read_ulong();
        return r;
    }

    public static void write (org.omg.CORBA.portable.OutputStream o, int v) {
        // The int's bit pattern is written as is, so -1 goes out as 4294967295.
        o.write_ulong(v);
    }

    public static void insert (org.omg.CORBA.Any a, int v) {
        a.type(type());
        a.insert_ulong(v);
    }

    public static int extract (org.omg.CORBA.Any a) {
        int value;
        value = a.extract_ulong();
        return value;
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type () {
        // Built once under the TypeCode class lock and cached in _type; the inner null test stops
        // a second thread that waited on the lock from building it again.
        if (_type == null) {
            synchronized (typeCodeClass != null? typeCodeClass :
               (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                org.omg.CORBA.TypeCode _tc = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
                _type = _orb().create_alias_tc(
                        com.mivotro.vbroker.IOP.ServiceIDHelper.id(),
                        "ServiceID",
                        _tc);
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;
    public static String id () {
        return "IDL:mivotro.com/IOP/ServiceID:1.0";
    }
    static Class typeCodeClass;
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
