/*
 * Handles Threshold, an alias of the unsigned 16-bit integer type held in a Java short, for
 * streams and Any containers, with a TypeCode built once and then cached.
 */
package org.omg.DsLogAdmin;

public final class ThresholdHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    /**
     * The alias TypeCode is set before the value so that the Any reports Threshold rather than
     * plain ushort.
     */
    public static void insert(org.omg.CORBA.Any a, short that) {
        a.type(type());
        a.insert_ushort(that);
    }

    public static short extract(org.omg.CORBA.Any a) {
        return a.extract_ushort();
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode code = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(org.omg.DsLogAdmin.ThresholdHelper.id(), "Threshold", code);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/Threshold:1.0";
    }

    /**
     * Values above 32767 come back negative in Java; for example, 40000 reads as -25536.
     * Short.toUnsignedInt recovers the real number.
     */
    public static short read(org.omg.CORBA.portable.InputStream in) {
        return in.read_ushort();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short s) {
        out.write_ushort(s);
    }

}
