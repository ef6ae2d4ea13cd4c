/*
 * Handles RecordId, an alias of the unsigned 64-bit integer type held in a Java long, for streams
 * and Any containers, with a cached alias TypeCode.
 */
package org.omg.DsLogAdmin;

public final class RecordIdHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    /**
     * The alias TypeCode is set before the value so that RecordId stays the type the Any reports.
     */
    public static void insert(org.omg.CORBA.Any a, long that) {
        a.type(type());
        a.insert_ulonglong(that);
    }

    public static long extract(org.omg.CORBA.Any a) {
        return a.extract_ulonglong();
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode code = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong);
                    _type = _orb().create_alias_tc(org.omg.DsLogAdmin.RecordIdHelper.id(), "RecordId", code);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/RecordId:1.0";
    }

    /**
     * Java long is signed, so ids of 2^63 and above come back negative; for example, 2^63 reads as
     * Long.MIN_VALUE. Long.compareUnsigned orders such ids correctly.
     */
    public static long read(org.omg.CORBA.portable.InputStream in) {
        return in.read_ulonglong();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, long s) {
        out.write_ulonglong(s);
    }

}
