/*
 * Marshals a sequence of EventListener references as the IDL alias EventListeners, as a long count
 * followed by each element through EventListenerHelper. Because that element helper always throws
 * MARSHAL, only empty sequences make a full trip through a stream. A count of 0 reads back as
 * EMPTY_LIST, and an empty array writes just the count. insert and extract pair with
 * EventListenersHolder, and type() caches an alias over an unbounded sequence TypeCode.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EventListenersHelper
{
    private static TypeCode _type;

    private static boolean _initializing;

    /**
     * The single zero-length array that read returns for a count of 0.
     */
    public static final EventListener[] EMPTY_LIST = new EventListener[0];




    private static ORB _orb()
    {
        return ORB.init();
    }

    public static EventListener[] read(InputStream in)
    {
        EventListener[] target = EMPTY_LIST;

        int length, i;
        length = in.read_long();
        // With a count of 1 or more, the first element read throws MARSHAL, so in practice only a
        // 0 count yields a result.
        if (length != 0) {
            target = new EventListener[length];
            for (i=0; i < length; i++) {
                target[i] = EventListenerHelper.read(in);
            }
        }
        return target;
    }

    public static void write(OutputStream out, EventListener[] target)
    {
        // A null array gets BAD_PARAM; a non-null, non-empty array fails with MARSHAL on its first
        // element after the count has been written.
        if (target == null)
            throw new BAD_PARAM("Null parameter");

        out.write_long(target.length);
        for (int i=0; i<target.length; i++) {
            EventListenerHelper.write(out, target[i]);
        }
    }

    public static void insert(Any any, EventListener[] val)
    {
        // The type is set first, so the Any reports the named alias rather than a bare sequence.
        any.type(type());
        any.insert_Streamable(new EventListenersHolder(val));
    }

    public static EventListener[] extract(Any any)
    {
        // The vendor Any fills the holder directly; any other Any is decoded from its input stream
        // through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            EventListenersHolder holder = new EventListenersHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            return holder.value;
        }

        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // A bound of 0 means unbounded; the element TypeCode comes from
                    // EventListenerHelper, which builds it lazily on first use.
                    TypeCode _seqType = _orb().create_sequence_tc(0, EventListenerHelper.type());
                    _type = _orb().create_alias_tc(id(), "EventListeners", _seqType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/EventQueue/EventListeners:1.0";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
     static Class typeCodeClass = null;
}
