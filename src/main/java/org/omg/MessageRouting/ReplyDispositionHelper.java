/*
 * Marshals ReplyDisposition as a single CORBA long holding its value() and reads it back through
 * from_int. It also builds an enum TypeCode that lists the member names in numeric order. insert
 * writes the value into the Any's own output stream and then loads it back with read_value and
 * type(), so the Any carries both the bytes and the enum TypeCode.
 */
package org.omg.MessageRouting;

public final class ReplyDispositionHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static java.lang.Class typeCodeClass;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.ReplyDisposition read(org.omg.CORBA.portable.InputStream in) {
        // Any value other than 0 or 1 on the stream makes from_int throw BAD_PARAM.
        return org.omg.MessageRouting.ReplyDisposition.from_int(in.read_long());
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.ReplyDisposition s) {
        // A null disposition is rejected with BAD_PARAM before any bytes are written.
        if (s == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
            throw exc;
        }
        out.write_long(s.value());
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.ReplyDisposition that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }
    public static org.omg.MessageRouting.ReplyDisposition extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class theClass;
            if (typeCodeClass == null)
            {
                 theClass = lookupClass("org.omg.CORBA.TypeCode");
                 typeCodeClass = theClass;
            }
            else
            {
                theClass = typeCodeClass;
            }
            synchronized(theClass) {
                if (_type == null)
                {
                    // Member order must match the numeric values: index 0 is TYPED and index 1 is
                    // UNTYPED.
                    java.lang.String[] _members = new java.lang.String[2];

                                        _members[0] = "TYPED";
                                        _members[1] = "UNTYPED";

                    _type = _orb().create_enum_tc(id(), "ReplyDisposition", _members);
                }
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }
    private final static String _id = "IDL:omg.org/MessageRouting/ReplyDisposition:1.0";
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
