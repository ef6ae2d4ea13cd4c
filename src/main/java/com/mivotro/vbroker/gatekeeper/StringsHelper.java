/*
 * Marshals an IDL sequence of strings to and from CORBA streams and Any values, using a TypeCode
 * that is built once and aliases that sequence under the id from id(). read and write define the
 * wire form: a 32-bit count followed by each string. insert and extract wrap them for Any values
 * through StringsHolder, which calls back into read, write and type.
 */
package com.mivotro.vbroker.gatekeeper;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class StringsHelper
{
    private static TypeCode _type;
    private static boolean  _initializing;

    /**
     * read returns this one shared zero-length array for every empty sequence, so its result is
     * never null.
     */
    public static final String[] EMPTY_LIST = new String[0];

    private static ORB _orb() { return ORB.init(); }

    public static String[] read (InputStream in)
    {
        int length = in.read_long ();
        String[] values = null;
        
        // A negative count cannot come from a valid stream, so it raises MARSHAL before anything
        // is read or allocated.
        if (length < 0)
            throw new MARSHAL ("Invalid sequence length");
        
        if (length != 0)
        {
            List list = new ArrayList ();
            
            for (int i = 0; i < length; i++)
                list.add (in.read_string ());
            
            values = (String[]) list.toArray (new String[list.size ()]);
        }
        else values = EMPTY_LIST;
        
        return values;
    }

    public static void write (OutputStream out, String[] data)
    {
        // A null array cannot be encoded, so it is rejected; null elements are handed to
        // write_string as they are.
        if (data == null)
            throw new BAD_PARAM ("Null parameter");
        
        out.write_long (data.length);
        
        for (int i = 0; i < data.length; i++)
            out.write_string (data[i]);
    }

    public static void insert (Any any, String[] data)
    {	 
        // The type code is set before the streamable is inserted, so the Any carries the Strings
        // alias rather than a bare sequence.
        any.type (type ());
        any.insert_Streamable (new StringsHolder (data));
    }
    
    public static String[] extract (Any any)
    {
        String[] data = null;
	
        // The vendor Any can hand its value straight to a holder; any other Any is decoded from
        // its own stream with read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
      {
         StringsHolder holder = new StringsHolder();
	        ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
	        data = holder.value;
        }
        else
      {
         InputStream in = any.create_input_stream ();
	        data = StringsHelper.read (in);
        }

        return data;
    }
    
    public static  TypeCode type ()
    {
        if (_type == null)
        {
            // This is double-checked lazy creation, locked on the TypeCode Class object, which is
            // loaded once into typeCodeClass.
            synchronized (typeCodeClass != null ?
                typeCodeClass : (typeCodeClass = loadClass ("org.omg.CORBA.TypeCode")))
            {
                if (_type == null)
                {
                    // A bound of 0 makes the sequence unbounded.
                    TypeCode t0 = _orb().create_sequence_tc (0, _orb().get_primitive_tc (TCKind.tk_string));
                    _type  = _orb().create_alias_tc (id (), "Strings", t0);
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:mivotro.com/gatekeeper/Strings:1.0";
    }
    
    static Class typeCodeClass;
    
    /**
     * A ClassNotFoundException becomes NoClassDefFoundError, so static callers need not handle a
     * checked exception.
     */
    static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException exc)
        {
            throw new NoClassDefFoundError (exc.getMessage ());
        }
    }
}
