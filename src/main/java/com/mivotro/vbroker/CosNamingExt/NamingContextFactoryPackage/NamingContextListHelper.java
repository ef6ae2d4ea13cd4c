/*
 * Marshals a sequence of naming-context references as the IDL alias NamingContextList, converting
 * between NamingContext[] and CORBA streams or Any values. read and write use a length-prefixed
 * layout: a long count, then each element encoded through NamingContextHelper. insert wraps the
 * array in a NamingContextListHolder, whose _read and _write call back into this helper. extract
 * takes that holder route for the vendor Any and otherwise decodes the Any's input stream. type()
 * builds the alias TypeCode once and caches it in a static field.
 */
package com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

public final class NamingContextListHelper
{
    private static TypeCode _type;

    private static boolean _initializing;

    /**
     * Shared zero-length array that read returns when the count is 0, so every empty sequence
     * yields this same instance and nothing is allocated.
     */
    public static final NamingContext[] EMPTY_LIST = new NamingContext[0];




    private static ORB _orb()
    {
        return ORB.init();
    }

    public static NamingContext[] read(InputStream in)
    {
        NamingContext[] target = EMPTY_LIST;

        int length, i;
        // The count comes first on the wire; a count of 2 is followed by exactly two encoded
        // references, read in order into slots 0 and 1.
        length = in.read_long();
        if (length != 0) {
            target = new NamingContext[length];
            for (i=0; i < length; i++) {
                target[i] = NamingContextHelper.read(in);
            }
        }
        return target;
    }

    public static void write(OutputStream out, NamingContext[] target)
    {
        // A null array is refused with BAD_PARAM instead of being written as an empty sequence.
        if (target == null)
            throw new BAD_PARAM("Null parameter");

        out.write_long(target.length);
        for (int i=0; i<target.length; i++) {
            NamingContextHelper.write(out, target[i]);
        }
    }

    public static void insert(Any any, NamingContext[] val)
    {
        // The type is set before the value so that the Any carries the named alias TypeCode rather
        // than a bare sequence type.
        any.type(type());
        any.insert_Streamable(new NamingContextListHolder(val));
    }

    public static NamingContext[] extract(Any any)
    {
        // The vendor Any can fill a holder directly; any other Any is decoded by reading its input
        // stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NamingContextListHolder holder = new NamingContextListHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            return holder.value;
        }

        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Double-checked lazy initialisation: the second null test inside the lock keeps two
        // racing threads from both building the TypeCode. The lock is the TypeCode class object,
        // which the other helpers here also lock on.
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // A bound of 0 makes the sequence unbounded, and its element type is the
                    // naming-context interface TypeCode.
                    TypeCode _seqType = _orb().create_sequence_tc(0, NamingContextHelper.type());
                    _type = _orb().create_alias_tc(id(), "NamingContextList", _seqType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNamingExt/NamingContextFactory/NamingContextList:1.0";
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so type() need not declare
     * ClassNotFoundException.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
     /**
      * Caches the looked-up TypeCode class so that later calls to type() skip Class.forName.
      */
     static Class typeCodeClass = null;
}
