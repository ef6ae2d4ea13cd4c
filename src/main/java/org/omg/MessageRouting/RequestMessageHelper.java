/*
 * Marshals the RequestMessage struct. Its fields are a GIOP version, a service context list, a
 * response flags octet, exactly three reserved octets, a length-prefixed object key, the operation
 * name and a MessageBody. read and write walk the fields in the same order, passing version,
 * service contexts and body to their helpers and handling the octet fields inline. Before
 * encoding, write rejects a null version, reserved, object key or body with BAD_PARAM, and a wrong
 * reserved length with MARSHAL. type() builds the matching seven-member struct TypeCode once under
 * the shared lock, describing reserved as a fixed array and object_key as an unbounded sequence.
 */
package org.omg.MessageRouting;

public final class RequestMessageHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static java.lang.Class typeCodeClass;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.RequestMessage read(org.omg.CORBA.portable.InputStream in) {
        org.omg.MessageRouting.RequestMessage result = new org.omg.MessageRouting.RequestMessage();
        result.giop_version = com.mivotro.vbroker.GIOP.VersionHelper.read(in);
        result.service_contexts = org.omg.IOP.ServiceContextListHelper.read(in);
        // response_flags is a single octet read directly, not through a helper.
        result.response_flags = in.read_octet();
        // reserved has no length prefix on the wire, so exactly three octets are read.
        result.reserved = new byte[3];
        in.read_octet_array(result.reserved, 0, 3);
        // object_key carries a long length prefix, unlike reserved. Zero gives the shared empty
        // constant, and a negative value makes the allocation throw NegativeArraySizeException.
        int _len0 = in.read_long();
        if (_len0 != 0)
        {
            result.object_key = new byte[_len0];
            in.read_octet_array(result.object_key, 0, _len0);
        }
        else
        {
            result.object_key = org.omg.PortableServer.ObjectIdHelper.EMPTY_LIST;
        }
        result.operation = in.read_string();
        // The body is decoded last, as its own length-prefixed octet sequence followed by the
        // byte_order boolean.
        result.body = org.omg.MessageRouting.MessageBodyHelper.read(in);
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.RequestMessage s) {
        // A null version is rejected before any byte is written.
        if (s.giop_version == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
            throw exc;
        }
        com.mivotro.vbroker.GIOP.VersionHelper.write(out, s.giop_version);
        org.omg.IOP.ServiceContextListHelper.write(out, s.service_contexts);
        out.write_octet(s.response_flags);
        if (s.reserved == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Null parameter");
            throw exc;
        }
        // The fixed-size reserved field must hold exactly three octets. A 2- or 4-byte array
        // raises MARSHAL; it is not truncated or padded.
        if (s.reserved.length != 3)
        {
            org.omg.CORBA.MARSHAL exc = new org.omg.CORBA.MARSHAL("Invalid array length");
            throw exc;
        }
        out.write_octet_array(s.reserved, 0, 3);
        if (s.object_key == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Null parameter");
            throw exc;
        }
        // Length prefix, then the raw octets; an empty key writes long 0 and no octets.
        out.write_long(s.object_key.length);
        out.write_octet_array(s.object_key, 0, s.object_key.length);
        // operation is written without a null check, so the stream's write_string decides how null
        // is handled.
        out.write_string(s.operation);
        if (s.body == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
            throw exc;
        }
        org.omg.MessageRouting.MessageBodyHelper.write(out, s.body);
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.RequestMessage that) {
        a.insert_Streamable(new org.omg.MessageRouting.RequestMessageHolder(that));
    }
    public static org.omg.MessageRouting.RequestMessage extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class theClass;
            if (typeCodeClass == null)
            {
                 theClass = lookupClass("org.omg.CORBA.TypeCode");
                 typeCodeClass = theClass;
            }
            else
            {
                theClass = typeCodeClass;
            }
            synchronized(theClass) {
                if (_type == null)
                {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    else {
                        _initializing = true;
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];

                        _members[0] = new org.omg.CORBA.StructMember(
                            "giop_version",
                            com.mivotro.vbroker.GIOP.VersionHelper.type(),
                            null
                            );
                        _members[1] = new org.omg.CORBA.StructMember(
                            "service_contexts",
                            org.omg.IOP.ServiceContextListHelper.type(),
                            null
                            );
                        _members[2] = new org.omg.CORBA.StructMember(
                            "response_flags",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),
                            null
                            );
                        // Fixed array of three octets, matching the unprefixed encoding in read
                        // and write.
                        _members[3] = new org.omg.CORBA.StructMember(
                            "reserved",
                            _orb().create_array_tc(3, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                            null
                            );
                        _members[4] = new org.omg.CORBA.StructMember(
                            "object_key",
                            _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                            null
                            );
                        _members[5] = new org.omg.CORBA.StructMember(
                            "operation",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                            null
                            );
                        _members[6] = new org.omg.CORBA.StructMember(
                            "body",
                            org.omg.MessageRouting.MessageBodyHelper.type(),
                            null
                            );

                        _type = _orb().create_struct_tc(id(), "RequestMessage", _members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }
    private final static String _id = "IDL:omg.org/MessageRouting/RequestMessage:1.0";
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
