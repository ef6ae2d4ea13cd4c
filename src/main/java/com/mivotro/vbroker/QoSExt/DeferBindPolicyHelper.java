/*
 * Provides static conversion and type-description helpers for a policy interface whose instances
 * live only inside the process. narrow and extract accept an object that already implements the
 * interface, checked with instanceof, and insert places one in an Any tagged with the TypeCode
 * from type(). Every stream read or write throws MARSHAL, because a local object has no wire form.
 * type() builds its TypeCode once from the singleton ORB and id(), then returns that cached value
 * on later calls.
 */
package com.mivotro.vbroker.QoSExt;

public final class DeferBindPolicyHelper {
    /**
     * Cached TypeCode, null until type() first runs; insert and get_type both read it through
     * type().
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    /**
     * A null argument returns null, and any object that is not already an implementation throws
     * BAD_PARAM instead of being wrapped in a stub.
     */
    public static com.mivotro.vbroker.QoSExt.DeferBindPolicy narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        else if (obj instanceof com.mivotro.vbroker.QoSExt.DeferBindPolicy)
            return (com.mivotro.vbroker.QoSExt.DeferBindPolicy) obj;
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }


    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream i) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    static private org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.QoSExt.DeferBindPolicy read(org.omg.CORBA.portable.InputStream in) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.QoSExt.DeferBindPolicy obj) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void insert(org.omg.CORBA.Any a, com.mivotro.vbroker.QoSExt.DeferBindPolicy that) {
        a.insert_Object(that, type());
    }

    public static com.mivotro.vbroker.QoSExt.DeferBindPolicy extract(org.omg.CORBA.Any a) {
        return narrow(a.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                // Checked again inside the lock so that threads that both passed the outer check
                // still build the TypeCode only once.
                if (_type == null) {
                    _type =
                            ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "DeferBindPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/DeferBindPolicy:1.0";
    }

}
