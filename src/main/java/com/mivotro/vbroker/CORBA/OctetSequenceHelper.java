/*
 * Reads and writes octet sequences as a long length followed by raw bytes, wraps them in Any
 * values through OctetSequenceHolder, and provides an alias type code for them. extract uses the
 * holder for this package's Any and otherwise decodes the Any's stream with read.
 */
package com.mivotro.vbroker.CORBA;

public final class OctetSequenceHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    //
    // read some object from the argument stream
    //

    public static byte[] read (org.omg.CORBA.portable.InputStream istream) {
        byte[] result;

        int i0 = istream.read_long();
        // A negative length is rejected before any allocation. A zero length skips the loop below
        // and yields an empty array.
        if (i0 < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + i0);

        // grow the buffer as data actually arrives rather than trusting the length up front
        byte[] temp = new byte[Math.min(i0, 8192)];
        int off = 0;
        while (off < i0) {
            if (off == temp.length)
                temp = java.util.Arrays.copyOf(temp, (int) Math.min((long) i0, 2L * temp.length));
            int n = temp.length - off;
            istream.read_octet_array(temp, off, n);
            off += n;
        }
        result = (byte[]) temp;

        return result;
    }

    //
    // write some object into the argument stream
    //

    public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] what) {
        // The length prefix comes from the array itself, so a null array throws
        // NullPointerException here before anything is written.
        ostream.write_long(what.length);
        ostream.write_octet_array(what, 0, what.length);
    }

    //
    // Insert obj into an Any.
    public static void insert (org.omg.CORBA.Any a, byte[] obj) {
        a.insert_Streamable(new org.omg.CORBA.OctetSequenceHolder(obj));
    }

    //
    // Extract a byte[] from the given Any.
    public static byte[] extract (org.omg.CORBA.Any a) {
        byte[] result;

        if (a instanceof Any) {
            org.omg.CORBA.OctetSequenceHolder _out = new org.omg.CORBA.OctetSequenceHolder();
            ((Any)a).extract_Streamable(_out);
            result = _out.value;
        }
        else {
            result = read(a.create_input_stream());
        }

        return result;
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                // A bound of 0 makes the octet sequence unbounded. The alias gives it this
                // helper's repository id and the name OctetSequence.
                org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                _type = _orb().create_alias_tc(id(), "OctetSequence", tc);
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:com.mivotro.vbroker/CORBA/OctetSequence:1.0";
    }

    static Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
