/*
 * Marshals TaggedProfileSeq, an array of TaggedProfile, through CORBA streams and Any values, and
 * builds its TypeCode. read and write send a long element count followed by each element through
 * TaggedProfileHelper. insert and extract wrap the array in TaggedProfileSeqHolder, whose _read
 * and _write call back into read and write. type() creates the alias TypeCode on first use and
 * caches it in a static field shared by every caller.
 */
package com.mivotro.vbroker.IOP;

/**
* Helper class for TaggedProfileSeq
**/
public final class TaggedProfileSeqHelper {
    /**
     * No-argument ORB.init() returns the process-wide singleton ORB, which here only creates
     * TypeCodes.
     */
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * read returns this for every zero count, so all empty sequences share one array, which has no
     * slots to change.
     */
    public static final com.mivotro.vbroker.IOP.TaggedProfile[] EMPTY_LIST = new com.mivotro.vbroker.IOP.TaggedProfile[0];

    public static com.mivotro.vbroker.IOP.TaggedProfile[] read (org.omg.CORBA.portable.InputStream i) {
        com.mivotro.vbroker.IOP.TaggedProfile[] _result;
        // A negative count makes the allocation below throw NegativeArraySizeException.
        int _len = i.read_long();
        if (_len != 0) {
            _result = new com.mivotro.vbroker.IOP.TaggedProfile[_len];
            for (int k = 0; k < _len; k++) {
                _result[k] = com.mivotro.vbroker.IOP.TaggedProfileHelper.read(i);
            }
        } else {
            _result = EMPTY_LIST;
        }
        return _result;
    }

    public static void write (org.omg.CORBA.portable.OutputStream o, com.mivotro.vbroker.IOP.TaggedProfile[] s) {
        if (s == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        } else {
        o.write_long(s.length);
        for (int i = 0; i < s.length; i++) {
            // A null element throws only after the count and the earlier profiles are already on
            // the stream, so the stream is left partly written.
            if (s[i] == null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            com.mivotro.vbroker.IOP.TaggedProfileHelper.write(o, s[i]);
        }
        }
    }

    public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.IOP.TaggedProfile[] s) {
        a.type(type());
        a.insert_Streamable(new com.mivotro.vbroker.IOP.TaggedProfileSeqHolder(s));
    }

    public static com.mivotro.vbroker.IOP.TaggedProfile[] extract (org.omg.CORBA.Any a) {
        com.mivotro.vbroker.IOP.TaggedProfile[] value;
        // the vendor Any extracts through a holder, others are read from their stream
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.IOP.TaggedProfileSeqHolder holder = new com.mivotro.vbroker.IOP.TaggedProfileSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
            value = holder.value;
        }
        else {
            value = read(a.create_input_stream());
        }
        return value;
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type () {
        // Double-checked lazy initialisation locked on the TypeCode Class object; the inner null
        // test keeps a thread that waited on the lock from building the TypeCode again.
        if (_type == null) {
            synchronized (typeCodeClass != null? typeCodeClass :
               (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                // Bound 0 makes the sequence unbounded.
                org.omg.CORBA.TypeCode _tc = _orb().create_sequence_tc(0, com.mivotro.vbroker.IOP.TaggedProfileHelper.type());
                _type = _orb().create_alias_tc(
                        com.mivotro.vbroker.IOP.TaggedProfileSeqHelper.id(),
                        "TaggedProfileSeq",
                        _tc);
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;
    public static String id () {
        return "IDL:mivotro.com/IOP/TaggedProfileSeq:1.0";
    }
    static Class typeCodeClass;
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
