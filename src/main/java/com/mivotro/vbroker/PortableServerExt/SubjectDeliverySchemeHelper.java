/*
 * Marshals the SubjectDeliveryScheme enum as a single long on CORBA streams and in Any values, and
 * supplies its enum TypeCode. read maps the number back through from_int, so any number other than
 * 0 or 1 ends in BAD_PARAM. insert and extract use the implementation-specific Any directly when
 * they get one, and otherwise go through a temporary stream. type() builds the TypeCode on first
 * use and caches it for all later calls.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class SubjectDeliverySchemeHelper
{

    private static ORB _orb() {
        return ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme read(org.omg.CORBA.portable.InputStream istream) {
        return SubjectDeliveryScheme.from_int(istream.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             SubjectDeliveryScheme value)
    {
        // A null value is rejected with BAD_PARAM before anything reaches the stream.
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        ostream.write_long(value.value());
    }

    public static void insert(org.omg.CORBA.Any any,
                              SubjectDeliveryScheme value)
    {
        // The implementation-specific Any takes the number and TypeCode directly. Other Any types
        // get the value written to a new stream and read back with type() attached.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.CORBA.Any any2 = (com.mivotro.vbroker.CORBA.Any)any;
            any2.insert_enum(value.value(), type());
        }
        else
        {
            org.omg.CORBA.portable.OutputStream ostream = any.create_output_stream();
            write(ostream, value);
            any.read_value(ostream.create_input_stream(), type());
        }
        
    }

    public static SubjectDeliveryScheme extract(org.omg.CORBA.Any any) {
        SubjectDeliveryScheme result;
        
        // Mirrors insert: the implementation-specific Any returns its stored number, which goes
        // through from_int, while other Any types are decoded as one long by read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.CORBA.Any any2 = (com.mivotro.vbroker.CORBA.Any)any;
            result = SubjectDeliveryScheme.from_int(any2.extract_enum(type()));
        }
        else
        {
            org.omg.CORBA.portable.InputStream istream = any.create_input_stream();
            result = read(istream);
        }
        
        return result;
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass = null;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Lazy creation with a second null check under a lock on the TypeCode Class object, so racing
     * threads create the TypeCode only once.
     */
    public static TypeCode type() {
        if (_type == null) {
            Class clazz;
            if (typeCodeClass == null) {
                typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            }
            clazz = typeCodeClass;
            synchronized (clazz) {
                if (_type == null) {
                           
                    // PUSH_EVENT at index 0 and PULL_EVENT at index 1 match _PUSH_EVENT and
                    // _PULL_EVENT, so each ordinal in the TypeCode equals the long that write
                    // emits.
                    String[] members = new String[2];
                    members[0] = "PUSH_EVENT";
                    members[1] = "PULL_EVENT";
                    _type = _orb().create_enum_tc(com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper.id(), "SubjectDeliveryScheme", members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/SubjectDeliveryScheme:1.0";
    }


}
