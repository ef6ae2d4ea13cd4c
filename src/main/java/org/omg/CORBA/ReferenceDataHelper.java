package org.omg.CORBA;

/**
 * Helper for the CORBA ReferenceData alias: an unbounded sequence of octets held in a byte[].
 */
public final class ReferenceDataHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Shared empty reference data; read returns it for a zero count.
     */
    public static final byte[] EMPTY_LIST = new byte[0];

    public static byte[] read (org.omg.CORBA.portable.InputStream istream) {
        // Same wire form as OctetSequence, so a negative count still fails with MARSHAL.
        byte[] result = OctetSequenceHelper.read(istream);
        // Swaps the fresh empty array for the shared EMPTY_LIST, so callers must not expect a
        // distinct array.
        return result.length == 0 ? EMPTY_LIST : result;
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] what) {
        // A null array fails with BAD_PARAM there before anything is written.
        OctetSequenceHelper.write(ostream, what);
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
                    // Its own alias id, though the content TypeCode matches OctetSequence's.
                    _type = _orb().create_alias_tc(id(), "ReferenceData", tc);
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/ReferenceData:1.0";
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
