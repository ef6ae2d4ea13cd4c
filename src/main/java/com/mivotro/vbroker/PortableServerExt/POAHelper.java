/*
 * Helper for the local POA interface. narrow casts, and type() builds a local-interface TypeCode.
 * Every stream path throws MARSHAL because local objects have no wire form. insert and extract
 * move the object through an Any as an object reference, and extract narrows what comes back.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class POAHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing;

    public static com.mivotro.vbroker.PortableServerExt.POA narrow(org.omg.CORBA.Object obj) {
        // null passes through as null. Anything that does not already implement POA gets
        // BAD_PARAM, since no remote narrowing is attempted.
        if (obj == null)
                return null;
        else if (obj instanceof com.mivotro.vbroker.PortableServerExt.POA)
            return ((com.mivotro.vbroker.PortableServerExt.POA)obj);
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in) {
        // Minor code 4 with COMPLETED_NO, the same as every other marshaling entry point in this
        // helper.
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object _obj) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public String get_id() { return id(); }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.POA read(org.omg.CORBA.portable.InputStream _in) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableServerExt.POA _v) {
        throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.PortableServerExt.POA value)
    {
        // Stores the reference together with the local-interface TypeCode from type().
        any.insert_Object(value, type());
    } // insert

    public static com.mivotro.vbroker.PortableServerExt.POA extract(org.omg.CORBA.Any any)
    {
        // A stored object that is not a POA makes narrow throw BAD_PARAM, and a null one comes
        // back as null.
        return narrow(any.extract_Object());
    } // extract

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            synchronized(typeCodeClass = (typeCodeClass == null) ? classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {
                // The cast needs the singleton ORB to be the extended ORB class that has
                // create_local_interface_tc; any other ORB throws ClassCastException.
                if ( _type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "POA");

            }
        }

        return _type;
    } // type

    public static String id() { return "IDL:mivotro.com/PortableServerExt/POA:1.0"; }

    static Class typeCodeClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
