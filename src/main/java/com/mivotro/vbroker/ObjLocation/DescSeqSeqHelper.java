/*
 * Marshals arrays of Desc arrays as a sequence of sequences. On the wire this is an outer long
 * count, then each inner array written through DescSeqHelper with its own count and elements.
 * insert and extract go through DescSeqSeqHolder. type() caches an alias TypeCode over an
 * unbounded sequence of the DescSeq alias.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.Any;
import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DescSeqSeqHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * One shared empty result, returned whenever the outer count is 0.
     */
    public static final Desc EMPTY_LIST[][] = new Desc[0][];

    /**
     * A negative outer count throws MARSHAL. A count of 2, for example, reads two inner sequences,
     * and each of them carries its own count.
     */
    public static Desc[][] read(InputStream _in) {
        int _l = _in.read_long();
        Desc[][] result;

        if (_l < 0)
            throw new MARSHAL("Invalid sequence length");

        if (_l != 0) {
            ArrayList _list = new ArrayList();

            for (int _i = 0; _i < _l; _i++)
                _list.add(DescSeqHelper.read(_in));

            result = (Desc[][]) _list.toArray(new Desc[_list.size()][]);
        } else {
            result = EMPTY_LIST;
        }

        return result;
    }

    /**
     * A null outer array throws BAD_PARAM before anything is written. A null inner array is passed
     * to DescSeqHelper.write, which throws BAD_PARAM after the outer count is already written.
     */
    public static void write(OutputStream _out, Desc A[][]) {
        if (A == null)
            throw new BAD_PARAM("Null parameter");
        else
            _out.write_long(A.length);

        for (int _i = 0; _i < A.length; _i++)
            DescSeqHelper.write(_out, A[_i]);
    }

    public static void insert(Any _a, Desc A[][]) {
        // Sets the Any's type to the alias TypeCode before inserting the holder.
        _a.type(type());
        _a.insert_Streamable(new DescSeqSeqHolder(A));
    }

    /**
     * A broker-specific Any fills a DescSeqSeqHolder directly; any other Any is decoded from its
     * input stream.
     */
    public static Desc[][] extract(Any _a) {
        Desc[][] result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            DescSeqSeqHolder _h = new DescSeqSeqHolder();

            ((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);

            result = _h.value;

            return result;
        }

        InputStream _in = _a.create_input_stream();

        result = read(_in);

        return result;
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type() {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    // The element type is the DescSeq alias, so its TypeCode is built first, under
                    // the same re-entrant lock.
                    TypeCode _tc = _orb().create_sequence_tc(0, DescSeqHelper.type());

                    _type = _orb().create_alias_tc(id(), "DescSeqSeq", _tc);
                }
            }

        return _type;
    }

    public static String id() {
        return "IDL:visigenic.com/ObjLocation/DescSeqSeq:1.0";
    }

    static Class typeCodeClass = null;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
