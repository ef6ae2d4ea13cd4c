package org.omg.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;

/** 
 * Helper class for : ServiceContext
 */ 
public final class ServiceContextHelper {

    private static boolean      _inited = false;
    private static boolean      _initing = false;
    private static TypeCode     _type = null;
    private static boolean      _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        return orb;
    }
    
    /**
    * 
    * <code>read</code> reads a ServiceContext from an input stream.
    * 
    */
    public static ServiceContext read(org.omg.CORBA.portable.InputStream in) {
        ServiceContext result = new ServiceContext();
        // Fields are read in declaration order, id then octet sequence, and write must keep the
        // same order.
        result.context_id = in.read_ulong();
        result.context_data = OctetSequenceHelper.read(in);
        return result;
    }

    /**
    * 
    * <code>write</code> writes a ServiceContext to an output stream.
    * 
    */ 
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.IOP.ServiceContext s) {
        out.write_ulong(s.context_id);
        OctetSequenceHelper.write(out, s.context_data);
    }

    /**
    * 
    * <code>insert</code> inserts a new ServiceContext into an Any.
    * 
    */

    public static void insert(org.omg.CORBA.Any a, org.omg.IOP.ServiceContext s) {
        // No type is set explicitly here; the holder is expected to carry it.
        a.insert_Streamable(new ServiceContextHolder(s));
    }

    /**
    * 
    * <code>extract</code> extracts the ServiceContext object within an Any.
    * 
    */ 
    public static ServiceContext extract(org.omg.CORBA.Any a) {
        ServiceContext result = null;
        // The ORB's own Any hands back the stored value directly; any other Any is decoded again
        // from its byte stream.
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {    
            ServiceContextHolder _h = new ServiceContextHolder();
            com.mivotro.vbroker.CORBA.Any _a = (com.mivotro.vbroker.CORBA.Any) a;
            _a.extract_Streamable(_h);
            result = _h.value;
        } else 
            result = read(a.create_input_stream());
        
        return result;
    }

    /**
    * 
    * <code>type</code> returns a TypeCode object representing the
    * ServiceContext type.
    * 
    * @return			TypeCode object describing the ServiceContext object.
    */ 
    public static org.omg.CORBA.TypeCode type() {
        // The lazy build locks on the TypeCode class object, which is shared with the other
        // helpers in this package, so type builds are serialised across them.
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
                    // A re-entrant call on the same thread while building returns a recursive
                    // reference rather than looping.
                    if (_initializing) 
                        return _orb().create_recursive_tc(id());
                    
                    _initializing = true;

                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    // The id member uses the ServiceID alias, not a plain ulong, so the struct's
                    // TypeCode names the alias.
                    members[0] = new org.omg.CORBA.StructMember("context_id", ServiceIDHelper.type(), null);
                    members[1] = new org.omg.CORBA.StructMember("context_data", OctetSequenceHelper.type(), null);

                    _type = _orb().create_struct_tc(id(), "ServiceContext", members);
                    // If building throws, the flag stays true and later calls get a recursive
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
        // The repository id must match the one peers use, or Any and TypeCode comparisons fail.
        return "IDL:omg.org/IOP_STD/ServiceContext:1.0";                
    }

    /* private hook */
    static Class typeCodeClass;
    
    static Class loadClass(String clsName) {
        try {
            // A missing class is rethrown as an Error, so callers are not forced to handle a
            // checked exception.
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {        
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
