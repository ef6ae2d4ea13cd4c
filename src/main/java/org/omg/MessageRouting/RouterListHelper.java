/*
 * Converts arrays of Router to and from the CORBA wire format and to and from Any values, as an
 * unbounded sequence aliased under the RouterList repository id. read and write frame a sequence
 * as a long count followed by each element, encoded by RouterHelper. extract reads back from the
 * Any's input stream. The TypeCode is built lazily on first use and then cached.
 */
package org.omg.MessageRouting;

public final class RouterListHelper
{
    private static org.omg.CORBA.TypeCode _type             = null;
    private static boolean                _initializing     = false;
    /**
     * Shared array that read returns for a count of zero, so no new array is allocated for empty
     * sequences.
     */
    public final static Router[]          EMPTY_LIST        = {};

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static Router[] read(org.omg.CORBA.portable.InputStream istream)
    {
        int tmp0;
        org.omg.MessageRouting.Router[] tmp1;
        tmp0 = istream.read_long();
        // A zero count short-circuits to EMPTY_LIST, so every empty sequence read gives callers
        // the same instance.
        if (tmp0 != 0)
        {
            // For example, a count of 3 allocates three slots, which are filled in stream order by
            // RouterHelper.read. A negative count makes this allocation throw
            // NegativeArraySizeException.
            tmp1 = new org.omg.MessageRouting.Router[tmp0];
            for (int i0 = 0; i0 < tmp0; ++i0)
            {
                tmp1[i0] = RouterHelper.read(istream);
            }
            return tmp1;
        }
        else
        {
            return EMPTY_LIST;
        }
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, Router[] value)
    {
        if (value == null)
        {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        // The length goes first because read expects the count before the elements.
        ostream.write_long(value.length);
        for (int i0 = 0; i0 < value.length; ++i0)
        {
            RouterHelper.write(ostream, value[i0]);
        }
    }

    public static void insert(org.omg.CORBA.Any any, Router[] s)
    {
        // The TypeCode is set before the streamable is inserted, so the Any is tagged as
        // RouterList.
        any.type(type());
        any.insert_Streamable(new RouterListHolder(s));
    }

    public static Router[] extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                // Checked again under the lock so that threads racing past the first check build
                // the TypeCode only once.
                if (_type == null)
                {
                    // A bound of 0 makes the sequence unbounded, and its element type comes from
                    // RouterHelper.type().
                    _type = org.omg.CORBA.ORB.init().create_alias_tc(id(), "RouterList",
                            org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.MessageRouting.RouterHelper.type()));
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/MessageRouting/RouterList:1.0";
    }
}
