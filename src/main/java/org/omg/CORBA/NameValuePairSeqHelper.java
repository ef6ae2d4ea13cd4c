package org.omg.CORBA;

/**
 * Helper for the NameValuePairSeq alias: an unbounded sequence of NameValuePair structs.
 */
public final class NameValuePairSeqHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static final NameValuePair[] EMPTY_LIST = new NameValuePair[0];

    public static NameValuePair[] read (org.omg.CORBA.portable.InputStream istream) {
        int _len = istream.read_long();
        // A negative count is rejected with MARSHAL before anything is allocated.
        if (_len < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + _len);
        // Every empty sequence read returns the same shared EMPTY_LIST array.
        if (_len == 0)
            return EMPTY_LIST;
        // Capacity starts at no more than 16, so a large announced count allocates only as
        // elements are actually decoded.
        java.util.ArrayList _list = new java.util.ArrayList(Math.min(_len, 16));
        for (int i = 0; i < _len; i++) {
            _list.add(NameValuePairHelper.read(istream));
        }
        return (NameValuePair[]) _list.toArray(new NameValuePair[_list.size()]);
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, NameValuePair[] what) {
        if (what == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        // The count goes out before the elements are checked, so a null element leaves a partly
        // written sequence on the stream when BAD_PARAM is thrown.
        ostream.write_long(what.length);
        for (int i = 0; i < what.length; i++) {
            if (what[i] == null)
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            NameValuePairHelper.write(ostream, what[i]);
        }
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type () {
        // Built once on first use, under the TypeCode class lock that the other helpers of this
        // pattern also take.
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded.
                    org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, NameValuePairHelper.type());
                    _type = _orb().create_alias_tc(id(), "NameValuePairSeq", tc);
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/NameValuePairSeq:1.0";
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
