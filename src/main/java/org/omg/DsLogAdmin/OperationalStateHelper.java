/*
 * Encodes OperationalState as its integer ordinal on CORBA streams and Any containers, with a
 * lazily built enum TypeCode that lists the members in ordinal order. read goes through
 * OperationalState.from_int, so every decoded value is one of the two shared constants.
 */
package org.omg.DsLogAdmin;

public final class OperationalStateHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.OperationalState that) {
        // The ordinal is written to a scratch stream and then read back into the Any together with
        // type(), so the Any holds both the value and its TypeCode.
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static org.omg.DsLogAdmin.OperationalState extract(org.omg.CORBA.Any a) {
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    // Member order must match the ordinals in OperationalState: position 0 is
                    // disabled and position 1 is enabled.
                    java.lang.String[] _members = { "disabled", "enabled" };
                    _type = _orb().create_enum_tc(org.omg.DsLogAdmin.OperationalStateHelper.id(), "OperationalState", _members);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/OperationalState:1.0";
    }

    public static org.omg.DsLogAdmin.OperationalState read(org.omg.CORBA.portable.InputStream in) {
        return org.omg.DsLogAdmin.OperationalState.from_int(in.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.OperationalState s) {
        // A null state is rejected with BAD_PARAM before anything is written.
        if (s == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        out.write_long(s.value());
    }

}
