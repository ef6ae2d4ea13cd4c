/*
 * Encodes and decodes ReplyDestination values in three steps: the disposition enum through
 * ReplyDispositionHelper, the reply handler through ReplyHandlerHelper, then a length-prefixed
 * sequence of strings. write emits the fields in exactly the order read consumes them, so a change
 * to one side needs the same change on the other. type() builds a three-member struct TypeCode
 * once from the nested helpers' type() results. It does this under the shared TypeCode-class lock,
 * with the _initializing guard for re-entrant calls. insert stores the value in an Any through its
 * Holder, and extract reads it back from the Any's input stream.
 */
package org.omg.MessageRouting;

public final class ReplyDestinationHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static java.lang.Class typeCodeClass;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.ReplyDestination read(org.omg.CORBA.portable.InputStream in) {
        org.omg.MessageRouting.ReplyDestination result = new org.omg.MessageRouting.ReplyDestination();
        // The reading order matches write: disposition, handler, then the string sequence.
        result.handler_type = org.omg.MessageRouting.ReplyDispositionHelper.read(in);
        result.handler = org.omg.Messaging.ReplyHandlerHelper.read(in);
        // Count of repository ids that follow, each read as a separate string. Example: 2 means
        // two read_string calls.
        int _len0 = in.read_long();
        if (_len0 != 0)
        {
            result.typed_excep_holder_repids = new String[_len0];
            for (int _o1 = 0; _o1 < result.typed_excep_holder_repids.length; ++_o1)
            {
                result.typed_excep_holder_repids[_o1] = in.read_string();
            }
        }
        else
        {
            // A zero length yields the shared empty string-sequence constant, so the field is
            // non-null after read.
            result.typed_excep_holder_repids = org.omg.CORBA.StringSequenceHelper.EMPTY_LIST;
        }
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.ReplyDestination s) {
        // The disposition and handler are written before the array is checked, so BAD_PARAM for a
        // null array comes after those two fields are already on out.
        org.omg.MessageRouting.ReplyDispositionHelper.write(out, s.handler_type);
        org.omg.Messaging.ReplyHandlerHelper.write(out, s.handler);
        if (s.typed_excep_holder_repids == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Null parameter");
            throw exc;
        }
        out.write_long(s.typed_excep_holder_repids.length);
        for (int _i0 = 0;_i0 < s.typed_excep_holder_repids.length; ++_i0)
        {
            out.write_string(s.typed_excep_holder_repids[_i0]);
        }
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.ReplyDestination that) {
        a.insert_Streamable(new org.omg.MessageRouting.ReplyDestinationHolder(that));
    }
    public static org.omg.MessageRouting.ReplyDestination extract(org.omg.CORBA.Any a) {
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
                    // Returned only on re-entry from the same thread while the struct TypeCode is
                    // still being built.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    else {
                        _initializing = true;
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];

                        _members[0] = new org.omg.CORBA.StructMember(
                            "handler_type",
                            org.omg.MessageRouting.ReplyDispositionHelper.type(),
                            null
                            );
                        _members[1] = new org.omg.CORBA.StructMember(
                            "handler",
                            org.omg.Messaging.ReplyHandlerHelper.type(),
                            null
                            );
                        // Bound 0 makes this an unbounded sequence of strings.
                        _members[2] = new org.omg.CORBA.StructMember(
                            "typed_excep_holder_repids",
                            _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)),
                            null
                            );

                        _type = _orb().create_struct_tc(id(), "ReplyDestination", _members);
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
    private final static String _id = "IDL:omg.org/MessageRouting/ReplyDestination:1.0";
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
