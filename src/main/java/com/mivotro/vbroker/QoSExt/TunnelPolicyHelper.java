/*
 * Helper for a TunnelPolicy type whose values never go onto a stream: narrow only casts, every
 * read and write method throws MARSHAL, and insert and extract move the reference through an Any
 * tagged with a lazily built local-interface TypeCode. type() builds that TypeCode once through
 * the ORB from ORB.init(), and insert, extract and get_type all go through it.
 */
package com.mivotro.vbroker.QoSExt;

public final class TunnelPolicyHelper {
    public TunnelPolicyHelper() {
    }

    /**
     * Returns null for null and casts an object that already implements TunnelPolicy; any other
     * object raises BAD_PARAM, because no stub is ever built here.
     */
    public static com.mivotro.vbroker.QoSExt.TunnelPolicy narrow(org.omg.CORBA.Object visibroker$anyStub$var) {
        if (visibroker$anyStub$var == null)
            return null;
        if (visibroker$anyStub$var instanceof com.mivotro.vbroker.QoSExt.TunnelPolicy)
            return (com.mivotro.vbroker.QoSExt.TunnelPolicy) visibroker$anyStub$var;
        throw new org.omg.CORBA.BAD_PARAM();
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream $is) {
        // Each stream method throws in the same way, so this helper never writes or reads a
        // TunnelPolicy on a CORBA stream.
        throw new org.omg.CORBA.MARSHAL(
            "Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream $os, Object value) {
        throw new org.omg.CORBA.MARSHAL(
            "Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.QoSExt.TunnelPolicy read(org.omg.CORBA.portable.InputStream $is) {
        throw new org.omg.CORBA.MARSHAL(
            "Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void write(org.omg.CORBA.portable.OutputStream $os, com.mivotro.vbroker.QoSExt.TunnelPolicy value) {
        throw new org.omg.CORBA.MARSHAL(
            "Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void insert(org.omg.CORBA.Any visibroker$anyStub$var, com.mivotro.vbroker.QoSExt.TunnelPolicy value) {
        // The Any is tagged with type(), so the first insert can trigger the one-time TypeCode
        // creation.
        visibroker$anyStub$var.insert_Object(value, type());
    }

    public static com.mivotro.vbroker.QoSExt.TunnelPolicy extract(org.omg.CORBA.Any visibroker$anyStub$var) {
        // The extracted reference goes through narrow, so a null reference comes back as null and
        // an object that is not a TunnelPolicy raises BAD_PARAM.
        return narrow(visibroker$anyStub$var.extract_Object());
    }
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    static Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class var;
            // Double-checked creation: the lock is the TypeCode Class object, and the inner null
            // test stops two threads that both saw null from creating two TypeCodes.
            synchronized((var = (typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    // The cast requires ORB.init() to return the vendor ORB; any other ORB class
                    // makes this throw ClassCastException.
                    _type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "TunnelPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/TunnelPolicy:1.0";
    }

    static Class classForName(String clName) {
        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
        // call can sit inside a field-assigning expression.
        try { return Class.forName(clName); }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
