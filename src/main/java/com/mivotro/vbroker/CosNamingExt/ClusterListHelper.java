/*
 * Marshals arrays of Cluster references as a length-prefixed sequence and moves them in and out of
 * Any values. type() builds the sequence TypeCode from ClusterHelper.type() under a lock, wraps it
 * in an alias carrying this list's repository id, and caches the result. read and write loop over
 * ClusterHelper for each element, so the per-reference rules of that class apply to every entry.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterListHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    /**
     * Every zero-length read returns this one shared instance instead of allocating a new array.
     */
    public static final com.mivotro.vbroker.CosNamingExt.Cluster[]	EMPTY_LIST	= new com.mivotro.vbroker.CosNamingExt.Cluster[0];
    public static void insert(org.omg.CORBA.Any a, com.mivotro.vbroker.CosNamingExt.Cluster[] that) {
        // The alias TypeCode is set before the holder is inserted, so the Any reports the list
        // type instead of a bare sequence.
        a.type(type());
        a.insert_Streamable(new com.mivotro.vbroker.CosNamingExt.ClusterListHolder(that));
    }
    /**
     * An Any from com.mivotro.vbroker can fill the holder directly. Other Any implementations are
     * decoded from a fresh input stream.
     */
    public static com.mivotro.vbroker.CosNamingExt.Cluster[] extract(org.omg.CORBA.Any a) {
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CosNamingExt.ClusterListHolder tMp = new com.mivotro.vbroker.CosNamingExt.ClusterListHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(tMp);
            return tMp.value;
        } else return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class clazz = (com.mivotro.vbroker.CosNamingExt.ClusterListHelper.typeCodeClass == null ?
            (com.mivotro.vbroker.CosNamingExt.ClusterListHelper.typeCodeClass = com.mivotro.vbroker.CosNamingExt.ClusterListHelper.lookupClass("org.omg.CORBA.TypeCode")) : com.mivotro.vbroker.CosNamingExt.ClusterListHelper.typeCodeClass);
            // Both null checks around the lock let only one thread build and store the alias
            // TypeCode.
            synchronized (clazz) {
                if (_type == null) {
                    //  Obtain the TypeCode for the element type
                    org.omg.CORBA.TypeCode	typeCode	= com.mivotro.vbroker.CosNamingExt.ClusterHelper.type();
                    //  Create and set the sequence typecode
                    _type = com.mivotro.vbroker.CosNamingExt.ClusterListHelper._orb().create_sequence_tc(0,typeCode);
                    //  Alias the sequence to the ClusterList repository id
                    _type = com.mivotro.vbroker.CosNamingExt.ClusterListHelper._orb().create_alias_tc(com.mivotro.vbroker.CosNamingExt.ClusterListHelper.id(),"ClusterList",_type);
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:omg.org/CosNamingExt/ClusterList:1.0";
    }
    static Class typeCodeClass = null;
    static Class lookupClass(String _clazz) {
        try {
            return Class.forName(_clazz);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static com.mivotro.vbroker.CosNamingExt.Cluster[] read(org.omg.CORBA.portable.InputStream in) {
        com.mivotro.vbroker.CosNamingExt.Cluster[] that;
        com.mivotro.vbroker.CosNamingExt.Cluster[] tMp;
        // The element count comes first as a CORBA long; for example, 2 yields a two-element array
        // filled by two ClusterHelper.read calls in stream order.
        int _len0 = in.read_long();
        if (_len0 != 0) {
            tMp = new com.mivotro.vbroker.CosNamingExt.Cluster[_len0];
            for (int _o1 = 0; _o1 < tMp.length; ++_o1)
                tMp[_o1] = com.mivotro.vbroker.CosNamingExt.ClusterHelper.read(in);
        } else tMp = com.mivotro.vbroker.CosNamingExt.ClusterListHelper.EMPTY_LIST;
        that = tMp;
        return that;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.CosNamingExt.Cluster[] that) {
        // A null array is refused, but null elements pass to ClusterHelper.write and go out as nil
        // references.
        if(that == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");;
        {
            // The length precedes the elements, matching the order read expects.
            out.write_long(that.length);
            for (int _i0 = 0; _i0 < that.length; ++_i0) com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(out,that[_i0]);
        }
    }
    private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
}
