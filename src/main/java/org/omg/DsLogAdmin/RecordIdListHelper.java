/*
 * Marshals RecordIdList, an unbounded sequence of RecordId values held in a Java long array, as a
 * 32-bit count followed by that many unsigned 64-bit elements. The TypeCode is an alias over a
 * sequence of RecordIdHelper's type and is cached after it is first built.
 */
package org.omg.DsLogAdmin;

public final class RecordIdListHelper {
    /**
     * Shared result for every empty sequence that read decodes.
     */
    public static final long[] EMPTY_LIST = {};


    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    public static void insert(org.omg.CORBA.Any a, long[] that) {
        a.type(type());
        a.insert_Streamable(new RecordIdListHolder(that));
    }

    public static long[] extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode code = _orb().create_sequence_tc(0, org.omg.DsLogAdmin.RecordIdHelper.type());
                    _type = _orb().create_alias_tc(org.omg.DsLogAdmin.RecordIdListHelper.id(), "RecordIdList", code);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/RecordIdList:1.0";
    }

    public static long[] read(org.omg.CORBA.portable.InputStream in) {
        long[] result;
        int length = in.read_long();
        // A count of 0 returns EMPTY_LIST without allocating. A count of 2 reads the next two
        // ulonglong values into a new array.
        if (length != 0)
        {
            result = new long[length];
            in.read_ulonglong_array(result, 0, length);
        } else {
            result = EMPTY_LIST;
        }
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, long[] s) {
        // Null is rejected before the count is written, so nothing partial reaches the stream.
        if(s == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        } 
        out.write_long(s.length);
        out.write_ulonglong_array(s, 0, s.length);
    }

}
