/*
 * Converts TaggedComponentSeq, a sequence of TaggedComponent structs, between Java arrays and
 * CORBA streams and Any values, and builds its alias TypeCode. read and write carry a signed
 * element count followed by each element through TaggedComponentHelper in order. insert and
 * extract go through TaggedComponentSeqHolder, and extract falls back to read for a generic Any.
 * type() is built once, on first use, under the TypeCode Class lock shared with the other helpers.
 */
package org.omg.IOP;

// prepare helper class for type sequence<TaggedComponent>

public final class TaggedComponentSeqHelper
{
    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        return orb;
    }

    //
    // Data Fields
    //
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    public static final TaggedComponent[] EMPTY_LIST = new TaggedComponent[0];

    public static TaggedComponent[] read(org.omg.CORBA.portable.InputStream in)
    {
        // A count read as negative, including any wire value of 2^31 or more, is rejected with
        // MARSHAL before anything is allocated.
        int _value_size = in.read_long();
        if (_value_size < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        TaggedComponent[] _value = null;
        if (_value_size != 0) {
            java.util.ArrayList _list = new java.util.ArrayList();
            // Each element is read in sequence; for a count of 3, TaggedComponentHelper.read runs
            // three times, each time consuming a tag and then an octet sequence.
            for(int i=0; i<_value_size; i++) {
                _list.add(TaggedComponentHelper.read(in));
            }
            _value = (TaggedComponent[]) _list.toArray(new TaggedComponent[_list.size()]);
        } else {
            // An empty sequence yields the shared zero-length array held in
            // MultipleComponentProfileHelper, so every empty read returns that single instance.
            _value = MultipleComponentProfileHelper.EMPTY_LIST;
        }
        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, TaggedComponent[] _value)
    {
        if (_value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        // The count is written first, so a null element found later raises BAD_PARAM after part of
        // the sequence is already in the stream.
        out.write_long(_value.length);
        for(int i=0; i<_value.length; i++) {
            if (_value[i] == null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            TaggedComponentHelper.write(out, _value[i]);
        }
    }

    public static void insert(org.omg.CORBA.Any a, TaggedComponent[] _value)
    {
        // The TypeCode must be on the Any before the holder is inserted so the Any reports the
        // alias type.
        a.type(type());
        a.insert_Streamable(new TaggedComponentSeqHolder(_value));
    }

    public static TaggedComponent[] extract(org.omg.CORBA.Any a)
    {
        TaggedComponent[] result = null;
        // The broker's own Any subclass supports holder-based extraction; any other Any is decoded
        // by streaming it through read.
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {
            TaggedComponentSeqHolder _h = new TaggedComponentSeqHolder();
            com.mivotro.vbroker.CORBA.Any _a = (com.mivotro.vbroker.CORBA.Any) a;
            _a.extract_Streamable(_h);
            result = _h.value;
        } else {
            result = read(a.create_input_stream());
        }
        return result;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // stall other threads to get the type

            Class _c = null;
            if (typeCodeClass == null) {
                _c = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = _c;
            } else {
                _c = typeCodeClass;
            }
            // Locking on the shared TypeCode Class object serializes first-time TypeCode creation
            // with the other helpers; the nested TaggedComponentHelper.type() call re-enters the
            // same lock.
            synchronized (_c) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _anon_member_type = org.omg.IOP.TaggedComponentHelper.type();
                    // Bound 0 means an unbounded sequence.
                    org.omg.CORBA.TypeCode _seq_type = _orb().create_sequence_tc(0, _anon_member_type);
                    _type = _orb().create_alias_tc(id(), "TaggedComponentSeq", _seq_type);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/IOP_STD/TaggedComponentSeq:1.0";
    }

    /**
     * Private hook
     */
    static Class typeCodeClass = null;

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, keeping type() free
     * of checked exceptions.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
