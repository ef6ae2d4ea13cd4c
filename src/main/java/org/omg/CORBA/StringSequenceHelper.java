package org.omg.CORBA;

/**
 * Helper for the CORBA StringSequence alias: an unbounded sequence of strings held in a String[].
 */
public final class StringSequenceHelper {
    /**
     * With no arguments this returns the singleton ORB, which serves here only as a TypeCode
     * factory.
     */
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Shared empty sequence; read returns it for a zero count.
     */
    public static final String[] EMPTY_LIST = new String[0];

    public static String[] read (org.omg.CORBA.portable.InputStream istream) {
        int _len = istream.read_long();
        // The count is a signed long on the wire. A negative value cannot be a length, so it is
        // rejected before anything is read or allocated.
        if (_len < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + _len);
        // Every empty result is the same shared zero-length instance.
        if (_len == 0)
            return EMPTY_LIST;
        // Strings are read one by one, so a large count fails only once the stream runs out.
        java.util.ArrayList _list = new java.util.ArrayList(Math.min(_len, 16));
        for (int i = 0; i < _len; i++) {
            _list.add(istream.read_string());
        }
        return (String[]) _list.toArray(new String[_list.size()]);
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, String[] what) {
        // A null array is rejected with BAD_PARAM before anything is written, so the stream is
        // left untouched.
        if (what == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        // The count goes first and then each string, which is the order read expects.
        ostream.write_long(what.length);
        for (int i = 0; i < what.length; i++) {
            ostream.write_string(what[i]);
        }
    }

    /**
     * The value is marshalled into the Any's own stream and read back with the alias TypeCode.
     */
    public static void insert (org.omg.CORBA.Any a, String[] obj) {
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        write(os, obj);
        a.read_value(os.create_input_stream(), type());
    }

    public static String[] extract (org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type () {
        // The first check runs without the lock. The second check, made under the lock, stops two
        // threads from both building the TypeCode.
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    // A bound of 0 makes the sequence unbounded. The alias then wraps it under
                    // id() and the name StringSequence.
                    org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                    _type = _orb().create_alias_tc(id(), "StringSequence", tc);
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/StringSequence:1.0";
    }

    static Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException e) {
            // A missing TypeCode class becomes an Error, so type() declares no checked exception.
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
