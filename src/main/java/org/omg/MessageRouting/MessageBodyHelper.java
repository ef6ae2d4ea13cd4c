/*
 * Marshals a MessageBody struct (an octet sequence plus a boolean) to and from CORBA streams and
 * Any values, and lazily builds its struct TypeCode. read and write use the same field order: a
 * long length, that many octets, then the boolean. The first type() call looks up and caches the
 * TypeCode class for use as a lock, then builds the members under that lock and caches the result
 * in _type. The _initializing flag makes a re-entrant call on the same thread return a recursive
 * placeholder instead of looping. extract decodes through read, while insert wraps the value in
 * its Holder.
 */
package org.omg.MessageRouting;

public final class MessageBodyHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static java.lang.Class typeCodeClass;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.MessageBody read(org.omg.CORBA.portable.InputStream in) {
        org.omg.MessageRouting.MessageBody result = new org.omg.MessageRouting.MessageBody();
        // The length prefix sets the array size; a negative value makes the allocation throw
        // NegativeArraySizeException.
        int _len0 = in.read_long();
        if (_len0 != 0)
        {
            result.body = new byte[_len0];
            in.read_octet_array(result.body, 0, _len0);
        }
        else
        {
            // A zero length reuses the shared empty constant instead of allocating, so body is
            // never null after read.
            result.body = org.omg.PortableServer.ObjectIdHelper.EMPTY_LIST;
        }
        result.byte_order = in.read_boolean();
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.MessageBody s) {
        // A null body is rejected before anything is written. Example: a 3-byte body writes long
        // 3, three octets, then the boolean.
        if (s.body == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Null parameter");
            throw exc;
        }
        out.write_long(s.body.length);
        out.write_octet_array(s.body, 0, s.body.length);
        out.write_boolean(s.byte_order);
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.MessageBody that) {
        a.insert_Streamable(new org.omg.MessageRouting.MessageBodyHolder(that));
    }
    public static org.omg.MessageRouting.MessageBody extract(org.omg.CORBA.Any a) {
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
            // The lock is the TypeCode Class object, which every helper here that looks up the
            // same class also locks on. Java monitors are reentrant, so nested type() calls from
            // the same thread do not block.
            synchronized(theClass) {
                if (_type == null)
                {
                    if (_initializing) {
                        // Reached only when this thread is already building this TypeCode; returns
                        // a recursive reference by repository id.
                        return _orb().create_recursive_tc(id());
                    }
                    else {
                        _initializing = true;
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];

                        _members[0] = new org.omg.CORBA.StructMember(
                            "body",
                            _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                            null
                            );
                        _members[1] = new org.omg.CORBA.StructMember(
                            "byte_order",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
                            null
                            );

                        _type = _orb().create_struct_tc(id(), "MessageBody", _members);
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
    private final static String _id = "IDL:omg.org/MessageRouting/MessageBody:1.0";
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
