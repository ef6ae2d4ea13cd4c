/*
 * Gives InvalidSubscribeDesc exceptions their wire form and TypeCode: the repository id string
 * followed by a 32-bit error code. write and read must stay mirror images, and the Holder class,
 * insert and extract build on them. type() creates the exception TypeCode once and caches it.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubscribeDescHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc read(org.omg.CORBA.portable.InputStream istream)
    {
        // Example: a stream that starts with the InvalidPublishDesc id fails here, even though
        // what follows, one long, has the same layout.
        if (!istream.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

        com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc value = new com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc();
          // Only one long follows the id, and nothing else is consumed from the stream.
          value.error = istream.read_long();
        return value;
    } // read

    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc value)
    {
        ostream.write_string(id());
          ostream.write_long(value.error);
    } // write

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc value)
    {
        // The Holder supplies both the marshaling code and the TypeCode that the Any records.
        any.insert_Streamable(new com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDescHolder(value));
    } // insert

    public static com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc extract(org.omg.CORBA.Any any)
    {
        // VisiBroker Anys hand the held value over directly; others are unmarshaled
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDescHolder holder = new com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDescHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        // Any other Any implementation is decoded from its stream, so a wrong id there raises
        // MARSHAL from read.
        return read(any.create_input_stream());
    } // extract

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // The outer null test avoids the lock once the TypeCode is built; the lock and the
            // inner test keep two threads from both creating it.
            synchronized(typeCodeClass = (typeCodeClass == null) ? classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {

                if (_type == null) {
                      org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[1-1+1];
                      // The member name error and the tk_long kind must match what read and write
                      // put on the wire.
                      _members[0] = new org.omg.CORBA.StructMember("error", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                      _type = _orb().create_exception_tc(id(), "InvalidSubscribeDesc", _members);
                }
            }
        }

        return _type;
    } // type

    public static String id() { return "IDL:mivotro.com/PortableServerExt/InvalidSubscribeDesc:1.0"; }

    static Class typeCodeClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
