/*
 * Marshals RecordList, an unbounded sequence of LogRecord structs, as a 32-bit count followed by
 * each record encoded by LogRecordHelper. The TypeCode is an alias over a sequence of
 * LogRecordHelper's type, built on the first call to type() and then cached. insert and extract go
 * through RecordListHolder and read, so both directions use the same layout.
 */
package org.omg.DsLogAdmin;

public final class RecordListHelper {
    /**
     * Shared result for every empty list that read decodes.
     */
    public static final org.omg.DsLogAdmin.LogRecord[] EMPTY_LIST = {};


    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init(); 
    }

    public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.LogRecord[] that) {
        a.type(type());
        a.insert_Streamable(new RecordListHolder(that));
    }

    public static org.omg.DsLogAdmin.LogRecord[] extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            if (typeCodeClass == null) typeCodeClass = org.omg.CORBA.TypeCode.class;
            synchronized (typeCodeClass) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode code = _orb().create_sequence_tc(0, org.omg.DsLogAdmin.LogRecordHelper.type());
                    _type = _orb().create_alias_tc(org.omg.DsLogAdmin.RecordListHelper.id(), "RecordList", code);
                }
            }
        }
        return _type;
    }
    private static java.lang.Class typeCodeClass = null;

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/RecordList:1.0";
    }

    public static org.omg.DsLogAdmin.LogRecord[] read(org.omg.CORBA.portable.InputStream in) {
        org.omg.DsLogAdmin.LogRecord[] result;
        int length = in.read_long();
        if (length != 0)
        {
            result = new org.omg.DsLogAdmin.LogRecord[length];
            // Records are decoded one at a time in stream order, and each takes exactly what
            // LogRecordHelper.read consumes.
            for (int i = 0; i < length; i++) {
                result[i] = org.omg.DsLogAdmin.LogRecordHelper.read(in);
            }
        } else {
            result = EMPTY_LIST;
        }
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.LogRecord[] s) {
        if(s == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        } 
        out.write_long(s.length);
        for(int i = 0; i < s.length; i++) {
            // A null element raises BAD_PARAM only after the count and any earlier records have
            // been written, so the stream is left partly written.
            if (s[i] == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            org.omg.DsLogAdmin.LogRecordHelper.write(out, s[i]);
        }
    }

}
