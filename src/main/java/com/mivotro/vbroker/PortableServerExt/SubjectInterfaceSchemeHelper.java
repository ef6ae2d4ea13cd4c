/*
 * Marshals the SubjectInterfaceScheme enum as one long on CORBA streams and in Any values, and
 * supplies its enum TypeCode. read maps the long back through from_int, so any number outside 0 to
 * 3 raises BAD_PARAM. insert and extract use the implementation-specific Any directly when given
 * one, and otherwise go through a temporary stream tagged with type(). type() creates the TypeCode
 * on first use and caches it in a static field.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class SubjectInterfaceSchemeHelper
{

    private static ORB _orb() {
        return ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme read(org.omg.CORBA.portable.InputStream istream) {
        return SubjectInterfaceScheme.from_int(istream.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             SubjectInterfaceScheme value)
    {
        // A null value fails with BAD_PARAM before any bytes are written.
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        ostream.write_long(value.value());
    }

    public static void insert(org.omg.CORBA.Any any,
                              SubjectInterfaceScheme value)
    {
        // The implementation-specific Any takes the number and TypeCode directly. Any other Any
        // gets the value written out to a stream and read back in with type() attached.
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

    public static SubjectInterfaceScheme extract(org.omg.CORBA.Any any) {
        SubjectInterfaceScheme result;
        
        // The implementation-specific Any returns its stored number, which from_int turns into the
        // shared constant; other Any types are decoded as one long through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.CORBA.Any any2 = (com.mivotro.vbroker.CORBA.Any)any;
            result = SubjectInterfaceScheme.from_int(any2.extract_enum(type()));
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
     * Lazy creation guarded by a second null check inside a lock on the TypeCode Class object, so
     * concurrent first calls build the TypeCode only once.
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
                           
                    // Array positions are the TypeCode ordinals and must match the class
                    // constants; SEQUENCE_SUBJECT at index 3 lines up with _SEQUENCE_SUBJECT = 3.
                    String[] members = new String[4];
                    members[0] = "TYPED_SUBJECT";
                    members[1] = "UNTYPED_SUBJECT";
                    members[2] = "STRUCTURED_SUBJECT";
                    members[3] = "SEQUENCE_SUBJECT";
                    _type = _orb().create_enum_tc(com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper.id(), "SubjectInterfaceScheme", members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/SubjectInterfaceScheme:1.0";
    }


}
