package org.omg.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;

// prepare helper function to read/write TaggedProfile from stream
/** 
 * Helper class for : TaggedProfile
 */ 
public final class TaggedProfileHelper {

    private static boolean _inited = false;
    private static boolean _initing = false;
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        return orb;
    }

    /**
    * 
    * <code>read</code> reads a TaggedProfile from an input stream.
    * 
    */
    public static TaggedProfile read(org.omg.CORBA.portable.InputStream in) {
        TaggedProfile result = new TaggedProfile();
        // The tag is read before the octet sequence, matching the order used by write.
        result.tag = in.read_ulong();
        result.profile_data = OctetSequenceHelper.read(in);
        return result;
    }

    /**
    * 
    * <code>write</code> writes a TaggedProfile to an output stream.
    * 
    */ 
    public static void write(org.omg.CORBA.portable.OutputStream out, TaggedProfile s) {
        out.write_ulong(s.tag);
        OctetSequenceHelper.write(out, s.profile_data);
    }

    /**
    * 
    * <code>insert</code> inserts a new TaggedProfile into an Any.
    * 
    */

    public static void insert(org.omg.CORBA.Any a, TaggedProfile s) {
        // No explicit type is set; the holder supplies it.
        a.insert_Streamable(new TaggedProfileHolder(s));
    }

    /**
    * 
    * <code>extract</code> extracts the TaggedProfile object within an Any.
    * 
    */ 
    public static TaggedProfile extract(org.omg.CORBA.Any a) {
        TaggedProfile result = null;
        // The ORB's own Any yields the stored value; any other Any is re-decoded from its stream.
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {
            TaggedProfileHolder _h = new TaggedProfileHolder();
            com.mivotro.vbroker.CORBA.Any _a = (com.mivotro.vbroker.CORBA.Any) a;
            _a.extract_Streamable(_h);
            result = _h.value;
        } else {
            result = read(a.create_input_stream());
        }
        return result;
    }

    /**
    * 
    * <code>type</code> returns a TypeCode object representing the
    * TaggedProfile type.
    * 
    * @return			TypeCode object describing the TaggedProfile object.
    */ 
    public static org.omg.CORBA.TypeCode type() {
        // The lazy build locks the TypeCode class object, a monitor shared by all helpers here.
        if (_type == null) {
            // in case of some recursive type definition
            // stall other threads to get the type
            
            Class c;
            if (typeCodeClass == null) {
                c = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = c;
            } else 
                c = typeCodeClass;
            
            synchronized(c) {
                if (_type == null) {
                    // Re-entry during the build returns a recursive TypeCode reference rather than
                    // looping.
                    if (_initializing) 
                        return _orb().create_recursive_tc(id());
                    
                    _initializing = true;

                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    // The tag member uses the ProfileId alias in the struct TypeCode.
                    members[0] = new org.omg.CORBA.StructMember("tag", ProfileIdHelper.type(), null);
                    members[1] = new org.omg.CORBA.StructMember("profile_data", OctetSequenceHelper.type(), null);
                    
                    _type = _orb().create_struct_tc(id(), "TaggedProfile", members);
                    // If creation throws, the flag remains set and later calls return a recursive
                    // TypeCode.
                    _initializing = false;
                }
            }
        }
        
        return _type;        
    }

    /**
    * 
    * <code>id</code> returns the repository id of this helper class
    * for this type.
    * 
    */ 
    public static String id() {
        // The repository id must match the peers' id for TypeCode equivalence.
        return "IDL:omg.org/IOP_STD/TaggedProfile:1.0";                
    }

    /* private hook */
    static Class typeCodeClass;
    
    static Class loadClass(String clsName) {
        try {
            // A missing class becomes an Error, so no checked exception leaks out of type().
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {        
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
