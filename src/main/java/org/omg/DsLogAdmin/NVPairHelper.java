/*
 * Converts the NVPair struct, a string name plus an any value, to and from CORBA streams and Any
 * containers, and builds its struct TypeCode on first use. insert wraps the value in an
 * NVPairHolder, whose _type and _write call back into type and write here. extract and read decode
 * the name and then the value, the same order write uses. The TypeCode is cached in a static field
 * shared by all callers.
 */
package org.omg.DsLogAdmin;

public final class NVPairHelper {

    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * The Any takes its TypeCode from the holder's _type, so inserting a value also runs type()
     * here.
     */
    public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.NVPair that) {
        a.insert_Streamable(new NVPairHolder(that));
    }

    public static org.omg.DsLogAdmin.NVPair extract(org.omg.CORBA.Any a) {
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }

    private static org.omg.CORBA.TypeCode _type;
    /**
     * The outer null check skips the lock once the TypeCode is cached. The check is repeated
     * inside the lock so that two threads racing on first use build it only once.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    // A nested call for this id on the same thread, made while the struct is still
                    // being built, gets a recursive placeholder TypeCode instead of recursing
                    // without end.
                    if (_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
                    members[0] = new org.omg.CORBA.StructMember(
                            "name",
                            _tcOf_members0,
                            null);
                    org.omg.CORBA.TypeCode _tcOf_members1 = null;
                    _tcOf_members1 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any);
                    members[1] = new org.omg.CORBA.StructMember(
                            "value",
                            _tcOf_members1,
                            null);
                    _type = _orb().create_struct_tc(
                            org.omg.DsLogAdmin.NVPairHelper.id(),
                            "NVPair",
                            members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    private static boolean _initializing = false;
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/NVPair:1.0";
    }

    /**
     * Field order must match write: the string first, then the any.
     */
    public static org.omg.DsLogAdmin.NVPair read(org.omg.CORBA.portable.InputStream in) {
        org.omg.DsLogAdmin.NVPair result = new org.omg.DsLogAdmin.NVPair();
        result.name = in.read_string();
        result.value = in.read_any();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.NVPair s) {
        out.write_string(s.name);
        out.write_any(s.value);
    }

}
