package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * A vbroker dynamic any helper.
 */
public final class DynAnyHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Narrow a <code>org.omg.CORBA.Object</code> to a DynAny
     *
     * @param obj the object to narrow.
     * @return the DynAny.
     * @exception BAD_PARAM if the object is of the wrong type.
     */
   public static DynAny narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, false);
   }

   /**
    * Narrow a <code>org.omg.CORBA.Object</code> to a DynAny
    *
    * @param obj the object to narrow.
    * @return the DynAny.
    */
   public static DynAny unchecked_narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, true);
   }

   /**
    * The implementation of the narrow methods.
    *
    * @param obj the object to narrow.
    * @param uncheckedCast do an unchecked cast.
    * @return the DynAny.
    * @exception BAD_PARAM if the cast is checked and the object is of the wrong type.
    */
   private static DynAny narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
       // A null reference narrows to null in both checked and unchecked modes.
       if (obj == null) {
           return null;
       }
       // A local implementation is returned directly, so no stub wraps it.
       if (obj instanceof DynAny) {
           return (DynAny) obj;
       }
       // The checked path asks the object itself through _is_a, which may be a remote call. The
       // unchecked path skips this.
       if (!uncheckedCast && !obj._is_a(id())) {
           throw new BAD_PARAM();
       }
       // Here obj must be an ObjectImpl; otherwise the cast fails with ClassCastException rather
       // than BAD_PARAM.
       ObjectImpl obj1 = (ObjectImpl) obj;
       _DynAnyStub stub = new _DynAnyStub();
       // The stub reuses the same delegate, so it targets the same object as obj.
       stub._set_delegate(obj1._get_delegate());
       return stub;
   }

    /**
     * Read the DynAny from a stream.
     *
     * @param stream the stream to read from.
     * @return the interface.
     */
    public Object read_Object(InputStream stream) {
        return read(stream);
    }

    /**
     * Write the DynAny to a stream.
     *
     * @param stream the stream to write to.
     * @param value the interface.
     * @exception BAD_PARAM if the value is of the wrong type.
     */
    public void write_Object(OutputStream stream, Object value) {
        // Null fails this instanceof test, so this instance method rejects null, unlike the static
        // write.
        if (!(value instanceof DynAny)) {
            throw new BAD_PARAM();
        }
        write(stream, (DynAny) value);
    }

    /**
     * Return the repository id for the DynAny.
     *
     * @return the repository id.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return the type code for the DynAny.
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

    static Class dynAnyStubClass = null;
    static Class typeCodeClass = null;

    /**
     * Read an DynAny from a stream.
     *
     * @param stream the stream to read.
     * @return the interface.
     */
    public static DynAny read(InputStream stream) {
        // The stub class is handed to read_Object, so an unchecked narrow is enough and needs no
        // _is_a round trip.
        return narrow(stream.read_Object(dynAnyStubClass == null ? (dynAnyStubClass = classForName("org.omg.DynamicAny._DynAnyStub")) : dynAnyStubClass), true);
    }

    /**
     * Write a DynAny to a stream.
     *
     * @param stream the stream to write.
     * @param value the interface.
     * @exception BAD_PARAM if the stub is of the wrong type.
     */
    public static void write(OutputStream stream, DynAny value) {
   	// Null is allowed through as a nil reference. A non-null value must be an ObjectImpl.
   	if (value != null && !(value instanceof ObjectImpl)) {
	    throw new BAD_PARAM();
   	}
        stream.write_Object(value);
    }

    /**
     * Insert a DynAny into an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to insert the interface into.
     * @param value the interface.
     */
    public static void insert(Any any, DynAny value) {
        any.insert_Object(value, type());
    }

    /**
     * Extract a DynAny from an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to extract the interface from.
     * @return the interface.
     */
    public static DynAny extract(Any any) {
        // This is a checked narrow, so a wrong-typed reference in the Any gives BAD_PARAM.
        return narrow(any.extract_Object());
    }

    /**
     * Return the type code of the DynAny.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Lazy init guarded by the TypeCode class lock shared with the other helpers. _type is not
		// volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // The type code is built from id() and the name "DynAny". DynAnySeqHelper uses
				    // it as its element type.
				    _type = _orb().create_interface_tc(id(), "DynAny");
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id of the DynAny.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynAny:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException becomes an Error carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
