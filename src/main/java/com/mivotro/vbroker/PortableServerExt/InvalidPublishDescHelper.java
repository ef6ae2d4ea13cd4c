/*
 * Marshals InvalidPublishDesc exceptions, whose only field is the int error, and builds their
 * TypeCode once on demand. Both stream methods use the same order, the repository id and then a
 * 32-bit long. The Holder, insert and extract all reuse them.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPublishDescHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb() {
        // Uses the no-argument ORB.init(), which returns the singleton ORB, so no application ORB
        // has to be passed in.
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc read(org.omg.CORBA.portable.InputStream istream)
    {
        // A stream that is not positioned at this exception's repository id throws MARSHAL.
        if (!istream.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

        com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc value = new com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc();
          // IDL long maps to a Java int, so error carries 32 bits.
          value.error = istream.read_long();
        return value;
    } // read

    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc value)
    {
        ostream.write_string(id());
          ostream.write_long(value.error);
    } // write

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc value)
    {
        any.insert_Streamable(new com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder(value));
    } // insert

    public static com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc extract(org.omg.CORBA.Any any)
    {
        // VisiBroker Anys hand the held value over directly; others are unmarshaled
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder holder = new com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        // Generic Anys are decoded from a fresh input stream, and read checks the repository id
        // again there.
        return read(any.create_input_stream());
    } // extract

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            synchronized(typeCodeClass = (typeCodeClass == null) ? classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {

                if (_type == null) {
                      org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[1-1+1];
                      // tk_long gives the primitive TypeCode for the 32-bit error member.
                      _members[0] = new org.omg.CORBA.StructMember("error", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                      // create_exception_tc yields a tk_except TypeCode that carries the id, the
                      // name and the one member.
                      _type = _orb().create_exception_tc(id(), "InvalidPublishDesc", _members);
                }
            }
        }

        return _type;
    } // type

    public static String id() { return "IDL:mivotro.com/PortableServerExt/InvalidPublishDesc:1.0"; }

    static Class typeCodeClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
          // Wrapping the failure in an Error lets type() use the lookup without declaring a
          // checked exception.
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
