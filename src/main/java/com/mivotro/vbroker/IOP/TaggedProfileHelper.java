/*
 * Converts TaggedProfile to and from CORBA streams and Any values and builds its struct TypeCode.
 * A profile travels as an unsigned long tag followed by a length-prefixed octet sequence, read and
 * written in that order. insert and extract route through TaggedProfileHolder, and type() caches
 * one struct TypeCode in a static field.
 */
package com.mivotro.vbroker.IOP;

/**
* Helper class for TaggedProfile
**/
public final class TaggedProfileHelper {
    private static boolean _initing = false;
    private static boolean _inited = false;

    /**
     * No-argument init returns the singleton ORB, used here only as a TypeCode factory.
     */
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.IOP.TaggedProfile read (org.omg.CORBA.portable.InputStream i) {
        com.mivotro.vbroker.IOP.TaggedProfile r = new com.mivotro.vbroker.IOP.TaggedProfile();
        // Field order must match write: tag first, then the profile octets.
        r.tag = i.read_ulong();
        r.profile_data = org.omg.CORBA.OctetSequenceHelper.read(i);
        return r;
    }

    public static void write (org.omg.CORBA.portable.OutputStream o, com.mivotro.vbroker.IOP.TaggedProfile s) {
        // A null profile throws NullPointerException here, before any bytes are written.
        o.write_ulong(s.tag);
        org.omg.CORBA.OctetSequenceHelper.write(o, s.profile_data);
    }

    public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.IOP.TaggedProfile s) {
        a.insert_Streamable(new com.mivotro.vbroker.IOP.TaggedProfileHolder(s));
    }

    public static com.mivotro.vbroker.IOP.TaggedProfile extract (org.omg.CORBA.Any a) {
        com.mivotro.vbroker.IOP.TaggedProfile value;
        // the vendor Any extracts through a holder, others are read from their stream
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.IOP.TaggedProfileHolder holder = new com.mivotro.vbroker.IOP.TaggedProfileHolder();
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
                // Java monitors are re-entrant, so if building a member TypeCode re-enters type()
                // on the same thread, it reaches here and gets a recursive TypeCode for this id
                // instead of looping.
                if (_initializing) {
                    return _orb().create_recursive_tc(com.mivotro.vbroker.IOP.TaggedProfileHelper.id());
                }
                 _initializing = true;
                org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
                 _members[0] = new org.omg.CORBA.StructMember();
                 _members[1] = new org.omg.CORBA.StructMember();
                _members[0].name = "tag";
                _members[0].type = com.mivotro.vbroker.IOP.ProfileIdHelper.type();
                _members[1].name = "profile_data";
                _members[1].type = org.omg.CORBA.OctetSequenceHelper.type();
                 // The two members must stay in the order that read and write marshal them.
                 _type = _orb().create_struct_tc(
                com.mivotro.vbroker.IOP.TaggedProfileHelper.id(),
                "TaggedProfile",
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
        return "IDL:mivotro.com/IOP/TaggedProfile:1.0";
    }
    static Class typeCodeClass;
    static Class classForName(String className)
    {
        try {
            // A missing class becomes NoClassDefFoundError, an unchecked Error, so type() needs no
            // throws clause.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
