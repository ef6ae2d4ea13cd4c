/*
 * Marshals ListenPoint values on CDR streams as a string host followed by an unsigned short port.
 * It also moves them in and out of an Any and builds the struct TypeCode lazily, only once. read
 * and write must keep the same field order as the TypeCode members.
 */
package com.mivotro.vbroker.IIOP;

final public class ListenPointHelper
{
    private static boolean _inited;
    private static boolean _initing;
    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb()
    {
        // The no-argument ORB.init() returns the process-wide singleton ORB, which is used here
        // only as a TypeCode factory.
        return org.omg.CORBA.ORB.init();
    }

    static
    {
        _inited = false;
        _initing = false;
        _type = null;
    }

    public ListenPointHelper()
    {
    }

    public static com.mivotro.vbroker.IIOP.ListenPoint read(org.omg.CORBA.portable.InputStream is)
    {
        com.mivotro.vbroker.IIOP.ListenPoint value = new com.mivotro.vbroker.IIOP.ListenPoint();
        value.host = is.read_string();
        // read_ushort returns a Java short, so ports above 32767 come back as negative values with
        // the same bits.
        value.port = is.read_ushort();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, com.mivotro.vbroker.IIOP.ListenPoint value)
    {
        os.write_string(value.host);
        os.write_ushort(value.port);
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.IIOP.ListenPoint value)
    {
        any.insert_Streamable(new com.mivotro.vbroker.IIOP.ListenPointHolder(value));
    }

    public static com.mivotro.vbroker.IIOP.ListenPoint extract(org.omg.CORBA.Any any)
    {
        // An Any from another ORB is decoded from its own stream. A vbroker Any instead hands its
        // value over through a holder.
        if ( ! (any  instanceof com.mivotro.vbroker.CORBA.Any ) )
        {
            org.omg.CORBA.portable.InputStream is = any.create_input_stream();
            return com.mivotro.vbroker.IIOP.ListenPointHelper.read(is);
        } else
        {
            com.mivotro.vbroker.IIOP.ListenPointHolder h = new com.mivotro.vbroker.IIOP.ListenPointHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
            return h.value;
        }
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // Double-checked lazy build under the shared TypeCode class lock. _initing guards against
        // re-entry while the TypeCode is being built: a nested call gets a recursive TypeCode that
        // refers to id() instead of looping.
        if ( _type == null )
        {
            synchronized ( org.omg.CORBA.TypeCode.class )
            {
                if ( _type == null )
                {
                    if ( _initing )
                        return _orb().create_recursive_tc( id() );
                    _initing = true;
                    int i = 0;
                    org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[2];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_string );
                    _members[i+0] = new org.omg.CORBA.StructMember( "host", _tcOf_members0, null);
                    i = i + 1;
                    org.omg.CORBA.TypeCode _tcOf_members1 = null;
                    _tcOf_members1 = _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_ushort );
                    _members[i+0] = new org.omg.CORBA.StructMember( "port", _tcOf_members1, null);
                    i = i + 1;
                    // The members are listed in the order host, then port, which matches the wire
                    // order used by read and write.
                    _type = _orb().create_struct_tc( id(), "ListenPoint", _members );
                    _initing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IIOP/ListenPoint:1.0";
    }
}
