/*
 * Marshals the SubjectAddressScheme enum to and from CORBA streams and Any values, and supplies
 * its TypeCode. On the wire the enum is a single long holding value(), and read turns that number
 * back into an instance through SubjectAddressScheme.from_int. insert and extract choose between
 * the implementation-specific Any subclass, which takes the enum number directly, and a generic
 * path that goes through a temporary stream. Both Any paths use type(), which builds the enum
 * TypeCode on first use and caches it in a static field shared by every caller.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class SubjectAddressSchemeHelper
{

    /**
     * Returns the singleton ORB from the no-argument ORB.init, which serves here only as a
     * TypeCode factory.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme read(org.omg.CORBA.portable.InputStream istream) {
        return SubjectAddressScheme.from_int(istream.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             SubjectAddressScheme value)
    {
        // A null value fails with BAD_PARAM before anything is written.
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        ostream.write_long(value.value());
    }

    public static void insert(org.omg.CORBA.Any any,
                              SubjectAddressScheme value)
    {
        // The implementation-specific Any takes the enum number and TypeCode directly. Any other
        // Any gets the value written to a fresh output stream and read back with type(), so it
        // ends up carrying the enum TypeCode.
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

    public static SubjectAddressScheme extract(org.omg.CORBA.Any any) {
        SubjectAddressScheme result;
        
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.CORBA.Any any2 = (com.mivotro.vbroker.CORBA.Any)any;
            result = SubjectAddressScheme.from_int(any2.extract_enum(type()));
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
     * Builds the TypeCode lazily with an unlocked null check, then checks again inside a lock on
     * the TypeCode Class object, so threads that race past the first check create it only once.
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
                           
                    // Each name's index in this array is its ordinal in the enum TypeCode, so the
                    // order must match the numbers write puts on the wire; CHANNEL_ADDR, for
                    // example, is ordinal 2.
                    String[] members = new String[4];
                    members[0] = "SUBSCRIBE_ADMIN_ADDR";
                    members[1] = "PUBLISH_ADMIN_ADDR";
                    members[2] = "CHANNEL_ADDR";
                    members[3] = "SUBJECT_ADDR";
                    _type = _orb().create_enum_tc(com.mivotro.vbroker.PortableServerExt.SubjectAddressSchemeHelper.id(), "SubjectAddressScheme", members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/SubjectAddressScheme:1.0";
    }


}
