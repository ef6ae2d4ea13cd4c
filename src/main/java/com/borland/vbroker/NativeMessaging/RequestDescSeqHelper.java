/*
 * Static helpers for a sequence of request descriptors. read and write put a length prefix on the
 * stream followed by each struct, written through RequestDescHelper. insert and extract go through
 * RequestDescSeqHolder. type builds and caches an alias TypeCode over an unbounded sequence of the
 * struct type.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestDescSeqHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * A shared zero-length array is returned for every empty sequence that is read, so callers
     * must not expect a fresh array.
     */
    public static final RequestDesc[] EMPTY_LIST = new RequestDesc[0];

    public static RequestDesc[] read(final InputStream _in)
    {
        // The element count is read as a signed 32-bit value. For example, a count of 2 yields two
        // descriptors read back to back, and 0 yields EMPTY_LIST.
        final int _l = _in.read_long();
        RequestDesc[] result;
        if (_l != 0) {
            result = new RequestDesc[_l];
            for (int i=0; i < _l; i++) {
                result[i] = RequestDescHelper.read(_in);
            }
        } else {
            result = EMPTY_LIST;
        }
        return result;
    }

    public static void write(final OutputStream _out, final RequestDesc[] _s)
    {
        if (_s == null)
        {
            // A null array is rejected with BAD_PARAM before anything is written.
            throw new BAD_PARAM("Null parameter");
        }

        _out.write_long(_s.length);

        for (int i = 0; i < _s.length; i++)
        {
            // A null element raises BAD_PARAM after the count and any earlier elements are already
            // on the stream.
            if (_s[i] == null)
            {
                throw new BAD_PARAM("Invalid array length");
            }
            else
            {
                RequestDescHelper.write(_out, _s[i]);
            }
        }
    }

    public static void insert(final Any any, final RequestDesc[] _s)
    {
        // The alias TypeCode is set on the Any before the holder is stored.
        any.type(type());
        any.insert_Streamable(new RequestDescSeqHolder(_s));
    }

    /**
     * VisiBroker Anys hand over the held streamable directly; any other
     * Any is decoded from its input stream.
     */
    public static RequestDesc[] extract(final Any any)
    {
        RequestDesc[] result;
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            final RequestDescSeqHolder holder = new RequestDescSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static TypeCode _type;
    public static TypeCode type()
    {
        if (_type == null)
        {
            synchronized(typecode_class == null ? (typecode_class = class_for_name("org.omg.CORBA.TypeCode")) : typecode_class)
            {
                if (_type == null)
                {
                    TypeCode _oe_et = RequestDescHelper.type();
                    // A bound of 0 means an unbounded sequence. That sequence is then wrapped in
                    // an alias that carries this sequence's repository id.
                    TypeCode _oe_stc = _orb().create_sequence_tc(0, _oe_et);
                    _type = _orb().create_alias_tc(id(), "RequestDescSeq", _oe_stc);
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/RequestDescSeq:1.0";
    }

    static Class typecode_class;

    private static boolean _initializing;

    static Class class_for_name(final String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
