/*
 * Marshals QoSList, an unbounded sequence of unsigned 16-bit QoSType values held in a Java short
 * array, as a 32-bit count followed by the elements. Its TypeCode is an alias over a sequence of
 * QoSTypeHelper's type.
 */
package org.omg.DsLogAdmin;

public final class QoSListHelper {
    /**
     * read returns this for every zero-length sequence, so all empty results share one instance.
     */
    public static final short[] EMPTY_LIST = {};


    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    public static void insert(org.omg.CORBA.Any a, short[] that) {
        a.type(type());
        a.insert_Streamable(new QoSListHolder(that));
    }

    public static short[] extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    // A bound of 0 makes the sequence unbounded.
                    org.omg.CORBA.TypeCode code = _orb().create_sequence_tc(0, org.omg.DsLogAdmin.QoSTypeHelper.type());
                    _type = _orb().create_alias_tc(org.omg.DsLogAdmin.QoSListHelper.id(), "QoSList", code);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/QoSList:1.0";
    }

    public static short[] read(org.omg.CORBA.portable.InputStream in) {
        short[] result;
        int length = in.read_long();
        // A count of 0 returns the shared EMPTY_LIST without allocating. A count of 3 fills a new
        // three-element array with the next three ushort values.
        if (length != 0)
        {
            result = new short[length];
            in.read_ushort_array(result, 0, length);
        } else {
            result = EMPTY_LIST;
        }
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short[] s) {
        if(s == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        } 
        // The count goes before the elements so that read knows how many to take.
        out.write_long(s.length);
        out.write_ushort_array(s, 0, s.length);
    }

}
