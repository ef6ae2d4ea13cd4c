/*
 * Converts InvalidProperties exceptions to and from CORBA streams and Anys, and supplies their
 * TypeCode. read and write share one layout, the repository id string followed by the names string
 * sequence, so the two must change together. The Holder class routes its stream calls here, and
 * insert and extract go through that Holder.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPropertiesHelper
{
    /**
     * Built lazily by type() and then reused for every later call.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.InvalidProperties read(org.omg.CORBA.portable.InputStream istream)
    {
        // The leading id keeps data from another exception from being decoded as this one; any
        // other string fails with MARSHAL before a field is read.
        if (!istream.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

        com.mivotro.vbroker.PortableServerExt.InvalidProperties value = new com.mivotro.vbroker.PortableServerExt.InvalidProperties();
          // The element count and the strings are read by the standard string-sequence helper.
          value.names = org.omg.CORBA.StringSequenceHelper.read(istream);
        return value;
    } // read

    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.mivotro.vbroker.PortableServerExt.InvalidProperties value)
    {
        ostream.write_string(id());
          // A null value throws NullPointerException here, after the id has already been written
          // to the stream.
          org.omg.CORBA.StringSequenceHelper.write(ostream, value.names);
    } // write

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.PortableServerExt.InvalidProperties value)
    {
        any.insert_Streamable(new com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHolder(value));
    } // insert

    public static com.mivotro.vbroker.PortableServerExt.InvalidProperties extract(org.omg.CORBA.Any any)
    {
        // VisiBroker Anys hand the held value over directly; others are unmarshaled
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHolder holder = new com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        return read(any.create_input_stream());
    } // extract

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // The outer test skips locking once the TypeCode exists. Under the lock, the re-test
            // lets only the first thread create it. The lock is the TypeCode Class object, looked
            // up once and cached in typeCodeClass.
            synchronized(typeCodeClass = (typeCodeClass == null) ? classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {

                if (_type == null) {
                      // 1-1+1 evaluates to 1, one slot for the single names member.
                      org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[1-1+1];
                      _members[0] = new org.omg.CORBA.StructMember("names", org.omg.CORBA.StringSequenceHelper.type(), null);
                      _type = _orb().create_exception_tc(id(), "InvalidProperties", _members);
                }
            }
        }

        return _type;
    } // type

    public static String id() { return "IDL:mivotro.com/PortableServerExt/InvalidProperties:1.0"; }

    static Class typeCodeClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
