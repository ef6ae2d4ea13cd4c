/*
 * Marshals ServiceContextList, an array of ServiceContext, to and from CORBA streams and Any
 * values, and builds its TypeCode. read and write put a long element count ahead of the elements
 * and hand each element to ServiceContextHelper. insert and extract pass the array through
 * ServiceContextListHolder, whose _read and _write call back into read and write. type() builds
 * the alias TypeCode on first use and caches it in a static field shared by every caller.
 */
package com.mivotro.vbroker.IOP;

/**
* Helper class for ServiceContextList
**/
public final class ServiceContextListHelper {
    /**
     * ORB.init() with no arguments returns the process-wide singleton ORB, which serves here only
     * as a TypeCode factory.
     */
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Returned by read for every zero count, so all empty results share this one array, which has
     * no slots to alter.
     */
    public static final com.mivotro.vbroker.IOP.ServiceContext[] EMPTY_LIST = new com.mivotro.vbroker.IOP.ServiceContext[0];

    public static com.mivotro.vbroker.IOP.ServiceContext[] read (org.omg.CORBA.portable.InputStream i) {
        com.mivotro.vbroker.IOP.ServiceContext[] _result;
        // A negative count makes the array allocation below throw NegativeArraySizeException.
        int _len = i.read_long();
        if (_len != 0) {
            _result = new com.mivotro.vbroker.IOP.ServiceContext[_len];
            for (int k = 0; k < _len; k++) {
                _result[k] = com.mivotro.vbroker.IOP.ServiceContextHelper.read(i);
            }
        } else {
            _result = EMPTY_LIST;
        }
        return _result;
    }

    public static void write (org.omg.CORBA.portable.OutputStream o, com.mivotro.vbroker.IOP.ServiceContext[] s) {
        if (s == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        } else {
        o.write_long(s.length);
        for (int i = 0; i < s.length; i++) {
            // A null element throws after the count and the earlier elements have already gone to
            // the stream, leaving the stream partly written.
            if (s[i] == null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            com.mivotro.vbroker.IOP.ServiceContextHelper.write(o, s[i]);
        }
        }
    }

    public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.IOP.ServiceContext[] s) {
        a.type(type());
        a.insert_Streamable(new com.mivotro.vbroker.IOP.ServiceContextListHolder(s));
    }

    public static com.mivotro.vbroker.IOP.ServiceContext[] extract (org.omg.CORBA.Any a) {
        com.mivotro.vbroker.IOP.ServiceContext[] value;
        // the vendor Any extracts through a holder, others are read from their stream
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.IOP.ServiceContextListHolder holder = new com.mivotro.vbroker.IOP.ServiceContextListHolder();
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
        // Double-checked lazy initialisation: the lock is the TypeCode Class object, and the inner
        // null test stops a thread that waited on the lock from building the TypeCode a second
        // time.
        if (_type == null) {
            synchronized (typeCodeClass != null? typeCodeClass :
               (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                // A bound of 0 makes the sequence unbounded.
                org.omg.CORBA.TypeCode _tc = _orb().create_sequence_tc(0, com.mivotro.vbroker.IOP.ServiceContextHelper.type());
                _type = _orb().create_alias_tc(
                        com.mivotro.vbroker.IOP.ServiceContextListHelper.id(),
                        "ServiceContextList",
                        _tc);
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;
    public static String id () {
        return "IDL:mivotro.com/IOP/ServiceContextList:1.0";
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
