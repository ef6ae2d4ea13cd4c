/*
 * Narrows, wraps in an Any and describes ServerEnginePolicy, a local interface. All read and write
 * methods, static and instance, throw MARSHAL with minor code 4 and COMPLETED_NO, so the policy
 * cannot be put on or taken off a stream through this helper or its holder. insert and extract
 * keep the object reference in an Any tagged with a local-interface TypeCode, which type creates
 * once through the broker's ORB class and caches in a static field.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;

public final class ServerEnginePolicyHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    /**
     * Null maps to null; a non-null object that is not a ServerEnginePolicy raises BAD_PARAM
     * instead of returning null.
     */
    public static ServerEnginePolicy narrow(org.omg.CORBA.Object object) {
        if (object == null)
            return null;
        if (object instanceof ServerEnginePolicy)
            return (ServerEnginePolicy)object;
        throw new org.omg.CORBA.BAD_PARAM();
    }

    // Local objects cannot be marshaled.
    public Object read_Object(org.omg.CORBA.portable.InputStream is) {
        // COMPLETED_NO tells the caller that nothing was consumed before the failure.
        throw new
            org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    
    /**
     * Writing is refused the same way, with nothing written.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream os, Object o) {
        throw new
            org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    // Returns the RepositoryId of the contained type.
    public String get_id() {
        return id();
    }

    // Returns the TypeCode of the contained type.
    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }
    
    /**
     * The holder's _read reaches this method, so decoding a policy from a stream always fails.
     */
    public static ServerEnginePolicy read(org.omg.CORBA.portable.InputStream input) { 
        throw new
            org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    /**
     * The holder's _write reaches this method and fails before any output is produced.
     */
    public static void write(org.omg.CORBA.portable.OutputStream output, ServerEnginePolicy value) { 
        throw new
            org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static void insert(org.omg.CORBA.Any any, ServerEnginePolicy value) {
        // Stores the reference with the cached local-interface TypeCode from type().
        any.insert_Object(value,type());
    }

    public static ServerEnginePolicy extract(org.omg.CORBA.Any any) {
        // Routing through narrow turns an Any holding another interface into BAD_PARAM and a null
        // reference into null.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class theClass;
            if (typeCodeClass == null) {
                typeCodeClass = loadClass("org.omg.CORBA.TypeCode");
                theClass = typeCodeClass;
            } else
                theClass = typeCodeClass;
            // Re-checking under the TypeCode class lock keeps racing first callers from building
            // two TypeCodes.
            synchronized (theClass) {
                if (_type == null) {
                    // ORB.init() must return the broker's ORB subclass for this cast to succeed,
                    // since only that class is shown offering create_local_interface_tc.
                    com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) _orb();
                    _type = orb.create_local_interface_tc(id(), "ServerEnginePolicy"); 
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/ServerEnginePolicy:1.0";
    }

     static Class loadClass(String className) {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
       }
   }
    static Class typeCodeClass;
}
