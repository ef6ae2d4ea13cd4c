/*
 * Marshals the seven-field RequestInfo struct: two router lists, a target object reference, an
 * unsigned short profile index, a reply destination, a policy value sequence and a request message
 * payload. Each composite field goes to its own helper, so the wire layout is those helpers'
 * encodings joined in the order read and write share. type() assembles a seven-member struct
 * TypeCode from the nested helpers' TypeCodes, so its first call also fills those helpers' cached
 * TypeCodes. The TypeCode is built lazily under the lock, with the same _initializing re-entry
 * guard as the other struct helpers here.
 */
package org.omg.MessageRouting;

public final class RequestInfoHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static java.lang.Class typeCodeClass;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.RequestInfo read(org.omg.CORBA.portable.InputStream in) {
        org.omg.MessageRouting.RequestInfo result = new org.omg.MessageRouting.RequestInfo();
        // visited and to_visit use the same RouterListHelper encoding and are told apart only by
        // their position.
        result.visited = org.omg.MessageRouting.RouterListHelper.read(in);
        result.to_visit = org.omg.MessageRouting.RouterListHelper.read(in);
        result.target = in.read_Object();
        // Read as an unsigned 16-bit value; its place between target and reply_destination must
        // match write.
        result.profile_index = in.read_ushort();
        result.reply_destination = org.omg.MessageRouting.ReplyDestinationHelper.read(in);
        result.selected_qos = org.omg.Messaging.PolicyValueSeqHelper.read(in);
        result.payload = org.omg.MessageRouting.RequestMessageHelper.read(in);
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.RequestInfo s) {
        org.omg.MessageRouting.RouterListHelper.write(out, s.visited);
        org.omg.MessageRouting.RouterListHelper.write(out, s.to_visit);
        out.write_Object(s.target);
        out.write_ushort(s.profile_index);
        // reply_destination and payload are checked here because their helpers dereference them.
        // By this point visited, to_visit, target and profile_index are already written.
        if (s.reply_destination == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
            throw exc;
        }
        org.omg.MessageRouting.ReplyDestinationHelper.write(out, s.reply_destination);
        // selected_qos is passed on without a local null check, so PolicyValueSeqHelper decides
        // how null is handled.
        org.omg.Messaging.PolicyValueSeqHelper.write(out, s.selected_qos);
        if (s.payload == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
            throw exc;
        }
        org.omg.MessageRouting.RequestMessageHelper.write(out, s.payload);
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.RequestInfo that) {
        a.insert_Streamable(new org.omg.MessageRouting.RequestInfoHolder(that));
    }
    public static org.omg.MessageRouting.RequestInfo extract(org.omg.CORBA.Any a) {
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
                        // Member order here must match the field order used by read and write.
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];

                        _members[0] = new org.omg.CORBA.StructMember(
                            "visited",
                            org.omg.MessageRouting.RouterListHelper.type(),
                            null
                            );
                        _members[1] = new org.omg.CORBA.StructMember(
                            "to_visit",
                            org.omg.MessageRouting.RouterListHelper.type(),
                            null
                            );
                        _members[2] = new org.omg.CORBA.StructMember(
                            "target",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref),
                            null
                            );
                        _members[3] = new org.omg.CORBA.StructMember(
                            "profile_index",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
                            null
                            );
                        _members[4] = new org.omg.CORBA.StructMember(
                            "reply_destination",
                            org.omg.MessageRouting.ReplyDestinationHelper.type(),
                            null
                            );
                        _members[5] = new org.omg.CORBA.StructMember(
                            "selected_qos",
                            org.omg.Messaging.PolicyValueSeqHelper.type(),
                            null
                            );
                        _members[6] = new org.omg.CORBA.StructMember(
                            "payload",
                            org.omg.MessageRouting.RequestMessageHelper.type(),
                            null
                            );

                        _type = _orb().create_struct_tc(id(), "RequestInfo", _members);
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
    private final static String _id = "IDL:omg.org/MessageRouting/RequestInfo:1.0";
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
