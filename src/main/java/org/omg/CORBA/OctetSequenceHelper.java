package org.omg.CORBA;

/**
 * Helper for the CORBA OctetSequence alias: an unbounded sequence of octets held in a byte[].
 */
public final class OctetSequenceHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    //
    // read some object from the argument stream
    //

    public static byte[] read (org.omg.CORBA.portable.InputStream istream) {
        int i0 = istream.read_long();
        // Negative counts fail with MARSHAL; a zero count skips the loop and returns a new
        // zero-length array, not a shared one.
        if (i0 < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + i0);

        // grow the buffer as data actually arrives rather than trusting the length up front
        byte[] result = new byte[Math.min(i0, 8192)];
        int off = 0;
        // Example: a count of 20000 starts at 8192 bytes, grows to 16384, then to 20000; each pass
        // fills all free space, so three chunks are read.
        while (off < i0) {
            if (off == result.length)
                result = java.util.Arrays.copyOf(result, (int) Math.min((long) i0, 2L * result.length));
            int n = result.length - off;
            istream.read_octet_array(result, off, n);
            off += n;
        }
        return result;
    }

    //
    // write some object into the argument stream
    //

    public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] what) {
        if (what == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        ostream.write_long(what.length);
        ostream.write_octet_array(what, 0, what.length);
    }

    //
    // Insert obj into an Any.
    public static void insert (org.omg.CORBA.Any a, byte[] obj) {
        // The TypeCode is set first, then the holder wraps obj as given.
        a.type(type());
        a.insert_Streamable(new OctetSequenceHolder(obj));
    }

    //
    // Extract a byte[] from the given Any.
    public static byte[] extract (org.omg.CORBA.Any a) {
        // The ORB's own Any subclass hands its value over through a holder; any other Any is
        // decoded from its input stream.
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            OctetSequenceHolder _out = new OctetSequenceHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(_out);
            return _out.value;
        }
        return read(a.create_input_stream());
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(), "OctetSequence", tc);
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/OctetSequence:1.0";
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
