package org.omg.CORBA;

/**
 * Helper for the DomainManagerList alias: an unbounded sequence of DomainManager references, as
 * returned by get_domain_managers.
 */
public final class DomainManagerListHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static final DomainManager[] EMPTY_LIST = new DomainManager[0];

    public static DomainManager[] read (org.omg.CORBA.portable.InputStream istream) {
        int _len = istream.read_long();
        // The length is written as a signed long; a negative count cannot be a real sequence, so
        // the stream is rejected with MARSHAL.
        if (_len < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + _len);
        // Every empty read returns the same shared array; a zero-length array has no elements to
        // change, so sharing it costs nothing.
        if (_len == 0)
            return EMPTY_LIST;
        // Initial capacity is capped at 16 so a large length from the stream allocates nothing up
        // front; a length of 1000000 on a short stream fails while reading, not while allocating.
        java.util.ArrayList _list = new java.util.ArrayList(Math.min(_len, 16));
        for (int i = 0; i < _len; i++) {
            _list.add(DomainManagerHelper.read(istream));
        }
        return (DomainManager[]) _list.toArray(new DomainManager[_list.size()]);
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, DomainManager[] what) {
        // Only the array itself is checked for null here; its elements go to DomainManagerHelper
        // as they are.
        if (what == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        ostream.write_long(what.length);
        for (int i = 0; i < what.length; i++) {
            DomainManagerHelper.write(ostream, what[i]);
        }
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
                    // Bound 0 makes the sequence unbounded; the alias wrapper carries the
                    // DomainManagerList id and name along with it.
                    org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, DomainManagerHelper.type());
                    _type = _orb().create_alias_tc(id(), "DomainManagerList", tc);
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/DomainManagerList:1.0";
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
