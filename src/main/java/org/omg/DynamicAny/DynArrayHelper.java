package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * A vbroker dynamic array helper.
 */
public final class DynArrayHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Narrow a <code>org.omg.CORBA.Object</code> to a DynArray
     *
     * @param obj the object to narrow.
     * @return the DynArray.
     * @exception BAD_PARAM if the object is of the wrong type.
     */
   public static DynArray narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, false);
   }

   /**
    * Narrow a <code>org.omg.CORBA.Object</code> to a DynArray
    *
    * @param obj the object to narrow.
    * @return the DynArray.
    */
   public static DynArray unchecked_narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, true);
   }

   /**
    * The implementation of the narrow methods.
    *
    * @param obj the object to narrow.
    * @param uncheckedCast do an unchecked cast.
    * @return the DynArray.
    * @exception BAD_PARAM if the cast is checked and the object is of the wrong type.
    */
   private static DynArray narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
       // Null narrows to null in both modes.
       if (obj == null) {
           return null;
       }
       // An existing DynArray is returned unchanged, without wrapping it in a stub.
       if (obj instanceof DynArray) {
           return (DynArray) obj;
       }
       // Checked mode verifies the type through _is_a, which may be a remote call. Unchecked mode
       // skips it.
       if (!uncheckedCast && !obj._is_a(id())) {
           throw new BAD_PARAM();
       }
       // A non-ObjectImpl value here throws ClassCastException, not BAD_PARAM.
       ObjectImpl obj1 = (ObjectImpl) obj;
       _DynArrayStub stub = new _DynArrayStub();
       // The stub shares obj's delegate, so it addresses the same target.
       stub._set_delegate(obj1._get_delegate());
       return stub;
   }

    /**
     * Read the DynArray from a stream.
     *
     * @param stream the stream to read from.
     * @return the interface.
     */
    public Object read_Object(InputStream stream) {
        return read(stream);
    }

    /**
     * Write the DynArray to a stream.
     *
     * @param stream the stream to write to.
     * @param value the interface.
     * @exception BAD_PARAM if the value is of the wrong type.
     */
    public void write_Object(OutputStream stream, Object value) {
        // Null fails instanceof, so this path rejects null even though the static write allows it.
        if (!(value instanceof DynArray)) {
            throw new BAD_PARAM();
        }
        write(stream, (DynArray) value);
    }

    /**
     * Return the repository id for the DynArray.
     *
     * @return the repository id.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return the type code for the DynArray.
     *
     * @return the type code.
     */
    public TypeCode get_type() {
        return type();
    }

    /***** non CORBA methods *****/

    /**
     * Return the Orb for this class.
     * @return the Orb.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    static Class dynArrayStubClass = null;
    static Class typeCodeClass = null;

    /**
     * Read an DynArray from a stream.
     *
     * @param stream the stream to read.
     * @return the interface.
     */
    public static DynArray read(InputStream stream) {
        // The stub class is passed to read_Object, so an unchecked narrow avoids a remote type
        // check.
        return narrow(stream.read_Object(dynArrayStubClass == null ? (dynArrayStubClass = classForName("org.omg.DynamicAny._DynArrayStub")) : dynArrayStubClass), true);
    }

    /**
     * Write a DynArray to a stream.
     *
     * @param stream the stream to write.
     * @param value the interface.
     * @exception BAD_PARAM if the stub is of the wrong type.
     */
    public static void write(OutputStream stream, DynArray value) {
   	// Null is written as a nil reference. A non-null value must be an ObjectImpl.
   	if (value != null && !(value instanceof ObjectImpl)) {
	    throw new BAD_PARAM();
   	}
        stream.write_Object(value);
    }

    /**
     * Insert a DynArray into an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to insert the interface into.
     * @param value the interface.
     */
    public static void insert(Any any, DynArray value) {
        any.insert_Object(value, type());
    }

    /**
     * Extract a DynArray from an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to extract the interface from.
     * @return the interface.
     */
    public static DynArray extract(Any any) {
        // This is a checked narrow, so a wrong type gives BAD_PARAM.
        return narrow(any.extract_Object());
    }

    /**
     * Return the type code of the DynArray.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Lazy double-checked init under the TypeCode class lock. _type is not volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // This is an interface type code built from id() and the name "DynArray".
				    _type = _orb().create_interface_tc(id(), "DynArray");
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id of the DynArray.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynArray:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The checked exception is converted into an Error, and the message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
