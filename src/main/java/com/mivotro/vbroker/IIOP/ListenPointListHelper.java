/*
 * Marshals sequences of ListenPoint: a signed long count followed by that many structs, each in
 * ListenPointHelper's format. It also puts arrays into an Any, takes them out, and builds an alias
 * TypeCode over an unbounded sequence.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;

final public class ListenPointListHelper
{
    /**
     * One shared zero-length array is returned for every empty sequence, so read never returns
     * null.
     */
    public static final ListenPoint[] EMPTY_LIST;

    static
    {
        EMPTY_LIST = new ListenPoint[0];
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    static
    {
        _type = null;
    }

    public ListenPointListHelper()
    {
    }

    public static ListenPoint[] read(org.omg.CORBA.portable.InputStream is)
    {
        ListenPoint value[] = null;
        int length = is.read_long();
        // A negative count throws MARSHAL. A count of 2, for example, reads two structs in a row.
        if ( length < 0 )
            throw new MARSHAL("Invalid sequence length");
        if ( length != 0 )
        {
            java.util.ArrayList list = new java.util.ArrayList();
            for ( int i = 0; i < length; i++ )
            {
                list.add(com.mivotro.vbroker.IIOP.ListenPointHelper.read(is));
            }
            value = (ListenPoint[]) list.toArray(new ListenPoint[list.size()]);
        } else
        {
            value = EMPTY_LIST;
        }
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, ListenPoint data[])
    {
        // A null array throws BAD_PARAM before anything is written. A null element also throws,
        // but only after the count and the earlier elements are already on the stream.
        if ( data == null )
            throw new BAD_PARAM("Null parameter");
        os.write_long( java.lang.reflect.Array.getLength( data ) );
        for ( int i = 0; i < data.length; i++ )
            if (data[i] != null)
                com.mivotro.vbroker.IIOP.ListenPointHelper.write(os, data[i]);
            else
                throw new BAD_PARAM("Invalid array length");
    }

    public static void insert(org.omg.CORBA.Any any, ListenPoint seq[])
    {
        // The alias TypeCode is set on the Any before the holder is inserted.
        any.type(type());
        any.insert_Streamable(new ListenPointListHolder(seq));
    }

    public static ListenPoint[] extract(org.omg.CORBA.Any any)
    {
        if ( ! ( any  instanceof com.mivotro.vbroker.CORBA.Any ) )
        {
            org.omg.CORBA.portable.InputStream is = any.create_input_stream();
            return com.mivotro.vbroker.IIOP.ListenPointListHelper.read(is);
        } else
        {
            com.mivotro.vbroker.IIOP.ListenPointListHolder h = new ListenPointListHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
            return h.value;
        }
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if ( _type == null )
        {
            synchronized ( org.omg.CORBA.TypeCode.class )
            {
                if ( _type == null )
                {
                    org.omg.CORBA.TypeCode _seqType0 = ListenPointHelper.type();
                    // Bound 0 makes the sequence unbounded; the element TypeCode is built first
                    // through ListenPointHelper.
                    org.omg.CORBA.TypeCode _seqTc = _orb().create_sequence_tc( 0, _seqType0 );
                    _type = _orb().create_alias_tc( id(), "ListenPointList", _seqTc );
                }
            } // End of synchronized block
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IIOP/ListenPointList:1.0";
    }
}
