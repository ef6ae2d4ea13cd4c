/*
 * Converts the Time24 struct to and from CORBA streams and Any containers, encoding the hour and
 * then the minute as two unsigned 16-bit values. insert wraps the value in a Time24Holder, which
 * calls back into type and write here. extract and read decode the fields in the same order. The
 * struct TypeCode is built on first use and cached in a static field.
 */
package org.omg.DsLogAdmin;

public final class Time24Helper {

    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.Time24 that) {
        a.insert_Streamable(new Time24Holder(that));
    }

    public static org.omg.DsLogAdmin.Time24 extract(org.omg.CORBA.Any a) {
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }

    private static org.omg.CORBA.TypeCode _type;
    /**
     * Once _type is set, the lock is skipped. The second null check inside the lock keeps
     * concurrent first calls from building the TypeCode twice.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    // A re-entrant call on the same thread during construction gets a recursive
                    // TypeCode for this id rather than looping.
                    if (_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    // Member names and order here must match the order that read and write use on
                    // the stream.
                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                    members[0] = new org.omg.CORBA.StructMember(
                            "hour",
                            _tcOf_members0,
                            null);
                    org.omg.CORBA.TypeCode _tcOf_members1 = null;
                    _tcOf_members1 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                    members[1] = new org.omg.CORBA.StructMember(
                            "minute",
                            _tcOf_members1,
                            null);
                    _type = _orb().create_struct_tc(
                            org.omg.DsLogAdmin.Time24Helper.id(),
                            "Time24",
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
        return "IDL:omg.org/DsLogAdmin/Time24:1.0";
    }

    /**
     * Fields are read in the order write emits them: hour, then minute.
     */
    public static org.omg.DsLogAdmin.Time24 read(org.omg.CORBA.portable.InputStream in) {
        org.omg.DsLogAdmin.Time24 result = new org.omg.DsLogAdmin.Time24();
        result.hour = in.read_ushort();
        result.minute = in.read_ushort();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.Time24 s) {
        out.write_ushort(s.hour);
        out.write_ushort(s.minute);
    }

}
