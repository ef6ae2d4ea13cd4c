/*
 * Carries the three pieces used to build object references (an IOR template, the full POA name and
 * a key-type code) as a streamable CORBA valuetype. _read and _write marshal the fields in the
 * same order (IOR, string, short), so the two must change together, and _truncatable_ids repeats
 * the repository id the helper uses. toString and equals track, per thread, which value is in
 * progress, so a value reached again through its own fields prints "...}" or compares by identity
 * instead of recursing.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.IOR;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;

/** This class implements PortableInterceptor::ObjectReferenceFactory
 * and CORBA::portable::StreamableValue.
 *
 */
public abstract class VisiObjectReferenceFactory
  implements org.omg.CORBA.portable.StreamableValue,
             org.omg.PortableInterceptor.ObjectReferenceFactory {

    /** The object is a regular transient CORBA object. */
    public final static short TRANSIENT  = 0;
    /** The object is a service CORBA object. */
    public final static short SERVICE    = 1;
    /** The object is a persistent CORBA object. */
    public final static short PERSISTENT = 2;

    /** The IOR Template. */
    public IOR ior_template;
    /** The full POA Name used when creating the POA that the template will use to create references. */
    public String full_poa_name;
    /** The KeyType used to create the reference. */
    public short key_type;

    /**
     * Leaves every field at its default; key_type starts at 0, the TRANSIENT value.
     */
    public VisiObjectReferenceFactory () {
    }

    /**
     * Created on the first toString call and kept afterwards; an entry marks that the keyed thread
     * is currently printing this value.
     */
    private transient Hashtable _printMap = null;
    public String toString () {
        StringBuffer toStringValue = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory {");

        Thread currentThread = Thread.currentThread();
        boolean outermost = false;
        // Double-checked creation: only the thread that creates the map counts as outermost, and
        // every other call consults the map.
        if ( _printMap == null) {
                synchronized ( this ) {
                    if ( _printMap == null ) {
                        outermost = true;
                        _printMap = new Hashtable();
                    }
                }
            }
        // Re-entry on the same thread means a field led back to this object, so the output is cut
        // short rather than recursing forever.
        if ( outermost == false && _printMap.get(currentThread) != null ) {
                toStringValue.append("...}");
                return toStringValue.toString();
        }
        _printMap.put(currentThread, this);

        
            toStringValue.append("\n");
    
            toStringValue.append("com.mivotro.vbroker.IOP.IOR ior_template=");
            toStringValue.append(ior_template);
            toStringValue.append(",\n");
    
            toStringValue.append("java.lang.String full_poa_name=");
            // A non-null name is quoted, so /a/b prints as "/a/b"; a null name prints as null.
            toStringValue.append(full_poa_name != null ? new StringBuffer().append('"').append(full_poa_name).append('"').toString() : null);
            toStringValue.append(",\n");
    
            toStringValue.append("short key_type=");
            toStringValue.append(key_type);
            toStringValue.append("\n");
    
        // Removing the mark lets later top-level calls on this thread print in full.
        _printMap.remove(currentThread);
        toStringValue.append("}");
        return toStringValue.toString();
        
    }

    /**
     * Maps each thread to the object it is comparing against, to stop recursion through reference
     * cycles.
     */
    private transient Hashtable _cmpMap = null;
    public boolean equals( Object objectValue ) {
            if ( this == objectValue ) return true;
            if ( objectValue == null ) return false;
    
            boolean outermost = false;
            Thread currentThread = Thread.currentThread();
            if ( _cmpMap == null) {
                synchronized ( this ) {
                    if ( _cmpMap == null ) {
                        outermost = true;
                        _cmpMap = new Hashtable();
                    }
                }
            }
            // On re-entry from the same thread, the result is identity with the value stored on
            // entry instead of a deeper comparison.
            if ( outermost == false && _cmpMap.get(currentThread) != null )
                return objectValue == _cmpMap.get(currentThread);
    
            if ( objectValue instanceof com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory ) {
                _cmpMap.put(currentThread, objectValue);
                com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory thisValue = this;
                com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory otherValue = (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory)objectValue;
    
                boolean rc = true;
                    // The reference fields compare null-safely: equal when they are the same
                    // reference (both null included) or when equals agrees; key_type compares by
                    // value.
                    rc = rc && (thisValue.ior_template == otherValue.ior_template || ( thisValue.ior_template != null && otherValue.ior_template != null && thisValue.ior_template.equals(otherValue.ior_template)));
        
                    rc = rc && (thisValue.full_poa_name == otherValue.full_poa_name || ( thisValue.full_poa_name != null && otherValue.full_poa_name != null && thisValue.full_poa_name.equals(otherValue.full_poa_name)));
        
                    rc = rc && (thisValue.key_type == otherValue.key_type);
        
                _cmpMap.remove(currentThread);
                return rc;
            } else {
                return false;
            }
    
    }

    public TypeCode _type() {
        return com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryHelper.type();
    }
	/**
	 * Reads the fields in exactly the order _write emits them.
	 */
	public void _read( org.omg.CORBA.portable.InputStream istream) {
       
        
            ior_template = com.mivotro.vbroker.IOP.IORHelper.read( istream );
            full_poa_name = istream.read_string();
            key_type = istream.read_short();
        
    }
	public void _write( org.omg.CORBA.portable.OutputStream ostream) {
        
            // A null template is rejected before anything is written, so the stream is not left
            // half-filled.
            if ( ior_template == null ) {
                throw new BAD_PARAM("Invalid array length");
            }
            com.mivotro.vbroker.IOP.IORHelper.write( ostream, ior_template );
            ostream.write_string(full_poa_name);
            ostream.write_short(key_type);
        
    }
    /**
     * A single id, identical to the helper's id(), announced as truncatable.
     */
    private static String[] _truncatable_ids =
    {   
        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0"
    };
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
