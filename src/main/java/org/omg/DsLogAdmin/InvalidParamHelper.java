/*
 * Marshals the InvalidParam exception to and from CORBA streams and Any values, and builds its
 * TypeCode. write sends the repository id and then the details string, and read expects that same
 * order, so the two must stay in step. insert and extract reach the same wire form through
 * InvalidParamHolder and an Any input stream.
 */
package org.omg.DsLogAdmin;

final public class InvalidParamHelper {

    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init ();
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.DsLogAdmin.InvalidParam val) {
        // The id goes first so that read can reject a stream holding a different exception.
        os.write_string(id());
        os.write_string (val.details);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.DsLogAdmin.InvalidParam val) {
        any.insert_Streamable(new InvalidParamHolder(val));
    }

    public static org.omg.DsLogAdmin.InvalidParam read(org.omg.CORBA.portable.InputStream is) {
        // If the id does not match, MARSHAL is thrown before any field is read.
        if (!is.read_string().equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        org.omg.DsLogAdmin.InvalidParam result = new org.omg.DsLogAdmin.InvalidParam();
        result.details = is.read_string();
        return result;
    }

    public static org.omg.DsLogAdmin.InvalidParam extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                // The null check is repeated under the lock so that only the first caller builds
                // the TypeCode and later calls return the cached one.
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // The single member, details, is typed as an IDL string to match what write
                    // sends.
                    _tcOf_members = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "details",
                            _tcOf_members,
                            null);
                    _type = _orb().create_exception_tc(org.omg.DsLogAdmin.InvalidParamHelper.id(), "InvalidParam", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/InvalidParam:1.0";
    }
}
