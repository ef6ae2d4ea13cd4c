package com.mivotro.vbroker.CORBA;

public final class ObjectHelper {

    public static Object narrow(org.omg.CORBA.Object obj) {
        // A null reference passes through as null.
        if (obj == null)
            return null;
        if (obj instanceof Object)
            return (Object)obj;
        // Any reference that is not this package's Object is refused with BAD_PARAM.
        throw new org.omg.CORBA.BAD_PARAM();
    }

    public static org.omg.CORBA.Object read(org.omg.CORBA.portable.InputStream istream) {
        return istream.read_Object();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.Object value) {
        ostream.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.Object obj) {
        a.insert_Object(obj, type());
    }

    public static Object extract(org.omg.CORBA.Any a) {
        return narrow(a.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode comes from the singleton ORB returned by the no-argument ORB.init(), and it
        // is fetched again on every call.
        return org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref);
    }

    public static String id() {
        return "IDL:omg.org/CORBA/Object:1.0";
    }
}
