/*
 * Converts TaggedComponent to and from CORBA streams and Any values and builds its struct
 * TypeCode. On the wire a component is an unsigned long tag followed by a length-prefixed octet
 * sequence, written and read in that order. insert and extract go through TaggedComponentHolder,
 * and type() caches a single struct TypeCode in a static field.
 */
package com.mivotro.vbroker.IOP;

/**
* Helper class for TaggedComponent
**/
public final class TaggedComponentHelper {
    private static boolean _initing = false;
    private static boolean _inited = false;

    /**
     * No-argument init yields the singleton ORB, used here only to create TypeCodes.
     */
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.IOP.TaggedComponent read (org.omg.CORBA.portable.InputStream i) {
        com.mivotro.vbroker.IOP.TaggedComponent r = new com.mivotro.vbroker.IOP.TaggedComponent();
        // Field order must match write: tag first, then the octet data.
        r.tag = i.read_ulong();
        r.component_data = org.omg.CORBA.OctetSequenceHelper.read(i);
        return r;
    }

    public static void write (org.omg.CORBA.portable.OutputStream o, com.mivotro.vbroker.IOP.TaggedComponent s) {
        // A null component throws NullPointerException here, before anything reaches the stream.
        o.write_ulong(s.tag);
        org.omg.CORBA.OctetSequenceHelper.write(o, s.component_data);
    }

    public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.IOP.TaggedComponent s) {
        a.insert_Streamable(new com.mivotro.vbroker.IOP.TaggedComponentHolder(s));
    }

    public static com.mivotro.vbroker.IOP.TaggedComponent extract (org.omg.CORBA.Any a) {
        com.mivotro.vbroker.IOP.TaggedComponent value;
        // the vendor Any extracts through a holder, others are read from their stream
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.IOP.TaggedComponentHolder holder = new com.mivotro.vbroker.IOP.TaggedComponentHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
            value = holder.value;
        }
        else {
            value = read(a.create_input_stream());
        }
        return value;
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            synchronized (typeCodeClass != null? typeCodeClass :
               (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                // Java monitors are re-entrant, so if building a member TypeCode calls back into
                // type() on the same thread, it lands here and gets a recursive TypeCode for this
                // id instead of looping.
                if (_initializing) {
                    return _orb().create_recursive_tc(com.mivotro.vbroker.IOP.TaggedComponentHelper.id());
                }
                 _initializing = true;
                org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
                 _members[0] = new org.omg.CORBA.StructMember();
                 _members[1] = new org.omg.CORBA.StructMember();
                _members[0].name = "tag";
                _members[0].type = com.mivotro.vbroker.IOP.ComponentIdHelper.type();
                _members[1].name = "component_data";
                _members[1].type = org.omg.CORBA.OctetSequenceHelper.type();
                 // The two members must stay in the same order as read and write marshal them.
                 _type = _orb().create_struct_tc(
                com.mivotro.vbroker.IOP.TaggedComponentHelper.id(),
                "TaggedComponent",
                    _members
                );
                 _initializing = false;
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;
    public static String id () {
        return "IDL:mivotro.com/IOP/TaggedComponent:1.0";
    }
    static Class typeCodeClass;
    static Class classForName(String className)
    {
        try {
            // A missing class becomes NoClassDefFoundError, an unchecked Error, so type() declares
            // no checked exception.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
