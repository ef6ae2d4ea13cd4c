package org.omg.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;

// prepare helper function to read/write TaggedComponent from stream
/** 
 * Helper class for : TaggedComponent
 */ 
public final class TaggedComponentHelper {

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
    * <code>read</code> reads a TaggedComponent from an input stream.
    * 
    */
    public static TaggedComponent read(org.omg.CORBA.portable.InputStream in) {
        TaggedComponent result = new TaggedComponent();
        // The order on the wire is the tag ulong and then the octet sequence; write mirrors this
        // order.
        result.tag = in.read_ulong();
        result.component_data = OctetSequenceHelper.read(in);
        return result;
    }

    /**
    * 
    * <code>write</code> writes a TaggedComponent to an output stream.
    * 
    */ 
    public static void write(org.omg.CORBA.portable.OutputStream out, TaggedComponent s) {
        out.write_ulong(s.tag);
        OctetSequenceHelper.write(out, s.component_data);
    }

    /**
    * 
    * <code>insert</code> inserts a new TaggedComponent into an Any.
    * 
    */

    public static void insert(org.omg.CORBA.Any a, TaggedComponent s) {
        // Only the holder is inserted; the Any's type comes from the holder.
        a.insert_Streamable(new TaggedComponentHolder(s));
    }

    /**
    * 
    * <code>extract</code> extracts the TaggedComponent object within an Any.
    * 
    */ 
    public static TaggedComponent extract(org.omg.CORBA.Any a) {
      TaggedComponent result = null;
      // The ORB's own Any returns the stored value directly; other Any types are decoded from
      // their stream.
      if(a instanceof com.mivotro.vbroker.CORBA.Any) {
        TaggedComponentHolder _h = new TaggedComponentHolder();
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
    * TaggedComponent type.
    * 
    * @return			TypeCode object describing the TaggedComponent object.
    */ 
    public static org.omg.CORBA.TypeCode type() {
        // The lazy build locks the TypeCode class object, a monitor shared with the package's
        // other helpers.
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
                    // Re-entry on the building thread gets a recursive TypeCode reference instead
                    // of recursing without end.
                    if (_initializing) 
                        return _orb().create_recursive_tc(id());
                    
                    _initializing = true;

                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    // The tag member uses the ComponentId alias, so the struct TypeCode records
                    // that alias name.
                    members[0] = new org.omg.CORBA.StructMember("tag", ComponentIdHelper.type(), null);
                    members[1] = new org.omg.CORBA.StructMember("component_data", OctetSequenceHelper.type(), null);

                    _type = _orb().create_struct_tc(id(), "TaggedComponent", members);
                    // If creation throws, the flag is never reset and later calls return a
                    // recursive TypeCode.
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
        return "IDL:omg.org/IOP_STD/TaggedComponent:1.0";                
    }

    /* private hook */
    static Class typeCodeClass;
    
    static Class loadClass(String clsName) {
        try {
            // ClassNotFoundException is turned into an Error so type() declares no checked
            // exception.
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {        
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
