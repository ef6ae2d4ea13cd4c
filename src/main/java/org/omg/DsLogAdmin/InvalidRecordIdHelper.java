/*
 * Marshals the field-less InvalidRecordId exception. write sends only the repository id, and read
 * checks that id and returns a fresh instance, so no reason text crosses the wire. insert and
 * extract go through InvalidRecordIdHolder and an Any input stream, and type builds an exception
 * TypeCode with zero members on first use.
 */
package org.omg.DsLogAdmin;

final public class InvalidRecordIdHelper {

    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init ();
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, InvalidRecordId val) {
        os.write_string(id());
    }

    public static void insert(org.omg.CORBA.Any any, InvalidRecordId val) {
        any.insert_Streamable(new InvalidRecordIdHolder(val));
    }

    public static InvalidRecordId read(org.omg.CORBA.portable.InputStream is) {
        // Any other id in the stream raises MARSHAL instead of returning an exception.
        if (!is.read_string().equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        InvalidRecordId result = new InvalidRecordId();
        return result;
    }

    public static InvalidRecordId extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                // The check is repeated under the lock so the TypeCode is built once and then
                // reused.
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(org.omg.DsLogAdmin.InvalidRecordIdHelper.id(), "InvalidRecordId", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/InvalidRecordId:1.0";
    }
}
