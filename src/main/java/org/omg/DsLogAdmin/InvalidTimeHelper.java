/*
 * Marshals the field-less InvalidTime exception. write sends only the repository id, and read
 * checks that id and returns a fresh instance, so no reason text is carried. insert and extract go
 * through InvalidTimeHolder and an Any input stream, and type builds a zero-member exception
 * TypeCode on first use.
 */
package org.omg.DsLogAdmin;

final public class InvalidTimeHelper {

    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init ();
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, InvalidTime val) {
        os.write_string(id());
    }

    public static void insert(org.omg.CORBA.Any any, InvalidTime val) {
        any.insert_Streamable(new InvalidTimeHolder(val));
    }

    public static InvalidTime read(org.omg.CORBA.portable.InputStream is) {
        // A stream carrying any other id raises MARSHAL instead of producing an exception.
        if (!is.read_string().equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        InvalidTime result = new InvalidTime();
        return result;
    }

    public static InvalidTime extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                // The check is repeated under the lock so the TypeCode is created once and then
                // reused.
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(org.omg.DsLogAdmin.InvalidTimeHelper.id(), "InvalidTime", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/InvalidTime:1.0";
    }
}
