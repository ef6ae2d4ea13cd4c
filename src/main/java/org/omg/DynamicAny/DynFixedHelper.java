package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * A vbroker dynamic fixed helper.
 */
public final class DynFixedHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Narrow a <code>org.omg.CORBA.Object</code> to a DynFixed
     *
     * @param obj the object to narrow.
     * @return the DynFixed.
     * @exception BAD_PARAM if the object is of the wrong type.
     */
   public static DynFixed narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, false);
   }

   /**
    * Narrow a <code>org.omg.CORBA.Object</code> to a DynFixed
    *
    * @param obj the object to narrow.
    * @return the DynFixed.
    */
   public static DynFixed unchecked_narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, true);
   }

   /**
    * The implementation of the narrow methods.
    *
    * @param obj the object to narrow.
    * @param uncheckedCast do an unchecked cast.
    * @return the DynFixed.
    * @exception BAD_PARAM if the cast is checked and the object is of the wrong type.
    */
   private static DynFixed narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
       // Null narrows to null in both modes.
       if (obj == null) {
           return null;
       }
       // A local DynFixed is returned unchanged, without wrapping it in a stub.
       if (obj instanceof DynFixed) {
           return (DynFixed) obj;
       }
       // Checked mode uses _is_a, which may be a remote call. Unchecked mode skips the check.
       if (!uncheckedCast && !obj._is_a(id())) {
           throw new BAD_PARAM();
       }
       // A non-ObjectImpl value throws ClassCastException here rather than BAD_PARAM.
       ObjectImpl obj1 = (ObjectImpl) obj;
       _DynFixedStub stub = new _DynFixedStub();
       // The stub reuses obj's delegate, so it reaches the same target.
       stub._set_delegate(obj1._get_delegate());
       return stub;
   }

    /**
     * Read the DynFixed from a stream.
     *
     * @param stream the stream to read from.
     * @return the interface.
     */
    public Object read_Object(InputStream stream) {
        return read(stream);
    }

    /**
     * Write the DynFixed to a stream.
     *
     * @param stream the stream to write to.
     * @param value the interface.
     * @exception BAD_PARAM if the value is of the wrong type.
     */
    public void write_Object(OutputStream stream, Object value) {
        // Null fails instanceof, so this path rejects null while the static write accepts it.
        if (!(value instanceof DynFixed)) {
            throw new BAD_PARAM();
        }
        write(stream, (DynFixed) value);
    }

    /**
     * Return the repository id for the DynFixed.
     *
     * @return the repository id.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return the type code for the DynFixed.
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

    static Class dynFixedStubClass = null;
    static Class typeCodeClass = null;

    /**
     * Read an DynFixed from a stream.
     *
     * @param stream the stream to read.
     * @return the interface.
     */
    public static DynFixed read(InputStream stream) {
        // Because read_Object already got the stub class, the narrow can be unchecked, with no
        // remote check.
        return narrow(stream.read_Object(dynFixedStubClass == null ? (dynFixedStubClass = classForName("org.omg.DynamicAny._DynFixedStub")) : dynFixedStubClass), true);
    }

    /**
     * Write a DynFixed to a stream.
     *
     * @param stream the stream to write.
     * @param value the interface.
     * @exception BAD_PARAM if the stub is of the wrong type.
     */
    public static void write(OutputStream stream, DynFixed value) {
   	// Null is written as a nil reference. Any non-null value must be an ObjectImpl.
   	if (value != null && !(value instanceof ObjectImpl)) {
	    throw new BAD_PARAM();
   	}
        stream.write_Object(value);
    }

    /**
     * Insert a DynFixed into an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to insert the interface into.
     * @param value the interface.
     */
    public static void insert(Any any, DynFixed value) {
        any.insert_Object(value, type());
    }

    /**
     * Extract a DynFixed from an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to extract the interface from.
     * @return the interface.
     */
    public static DynFixed extract(Any any) {
        // This is a checked narrow, so BAD_PARAM is thrown if the reference is of the wrong type.
        return narrow(any.extract_Object());
    }

    /**
     * Return the type code of the DynFixed.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Lazy double-checked init under the TypeCode class lock shared by all these helpers.
		// _type is not volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // This is an interface type code built from id() and the name "DynFixed".
				    _type = _orb().create_interface_tc(id(), "DynFixed");
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id of the DynFixed.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynFixed:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an Error carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
