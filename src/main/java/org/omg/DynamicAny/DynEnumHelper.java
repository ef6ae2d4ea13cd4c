package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * A vbroker dynamic enum helper.
 */
public final class DynEnumHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Narrow a <code>org.omg.CORBA.Object</code> to a DynEnum
     *
     * @param obj the object to narrow.
     * @return the DynEnum.
     * @exception BAD_PARAM if the object is of the wrong type.
     */
   public static DynEnum narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, false);
   }

   /**
    * Narrow a <code>org.omg.CORBA.Object</code> to a DynEnum
    *
    * @param obj the object to narrow.
    * @return the DynEnum.
    */
   public static DynEnum unchecked_narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, true);
   }

   /**
    * The implementation of the narrow methods.
    *
    * @param obj the object to narrow.
    * @param uncheckedCast do an unchecked cast.
    * @return the DynEnum.
    * @exception BAD_PARAM if the cast is checked and the object is of the wrong type.
    */
   private static DynEnum narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
       // Null narrows to null in both modes.
       if (obj == null) {
           return null;
       }
       // A local DynEnum is returned as-is, with no stub.
       if (obj instanceof DynEnum) {
           return (DynEnum) obj;
       }
       // Checked mode queries _is_a, which may reach the remote object. Unchecked mode trusts the
       // caller.
       if (!uncheckedCast && !obj._is_a(id())) {
           throw new BAD_PARAM();
       }
       // A non-ObjectImpl value fails here with ClassCastException rather than BAD_PARAM.
       ObjectImpl obj1 = (ObjectImpl) obj;
       _DynEnumStub stub = new _DynEnumStub();
       // The stub shares the delegate, so it refers to the same object as obj.
       stub._set_delegate(obj1._get_delegate());
       return stub;
   }

    /**
     * Read the DynEnum from a stream.
     *
     * @param stream the stream to read from.
     * @return the interface.
     */
    public Object read_Object(InputStream stream) {
        return read(stream);
    }

    /**
     * Write the DynEnum to a stream.
     *
     * @param stream the stream to write to.
     * @param value the interface.
     * @exception BAD_PARAM if the value is of the wrong type.
     */
    public void write_Object(OutputStream stream, Object value) {
        // Null fails instanceof here, unlike the static write, which accepts null.
        if (!(value instanceof DynEnum)) {
            throw new BAD_PARAM();
        }
        write(stream, (DynEnum) value);
    }

    /**
     * Return the repository id for the DynEnum.
     *
     * @return the repository id.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return the type code for the DynEnum.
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

    static Class dynEnumStubClass = null;
    static Class typeCodeClass = null;

    /**
     * Read an DynEnum from a stream.
     *
     * @param stream the stream to read.
     * @return the interface.
     */
    public static DynEnum read(InputStream stream) {
        // The stub class is given to read_Object, so the unchecked narrow skips _is_a.
        return narrow(stream.read_Object(dynEnumStubClass == null ? (dynEnumStubClass = classForName("org.omg.DynamicAny._DynEnumStub")) : dynEnumStubClass), true);
    }

    /**
     * Write a DynEnum to a stream.
     *
     * @param stream the stream to write.
     * @param value the interface.
     * @exception BAD_PARAM if the stub is of the wrong type.
     */
    public static void write(OutputStream stream, DynEnum value) {
   	// Null passes through as a nil reference. A non-null value must be an ObjectImpl.
   	if (value != null && !(value instanceof ObjectImpl)) {
	    throw new BAD_PARAM();
   	}
        stream.write_Object(value);
    }

    /**
     * Insert a DynEnum into an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to insert the interface into.
     * @param value the interface.
     */
    public static void insert(Any any, DynEnum value) {
        any.insert_Object(value, type());
    }

    /**
     * Extract a DynEnum from an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to extract the interface from.
     * @return the interface.
     */
    public static DynEnum extract(Any any) {
        // This is a checked narrow, so a wrong type in the Any gives BAD_PARAM.
        return narrow(any.extract_Object());
    }

    /**
     * Return the type code of the DynEnum.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Lazy double-checked init on the shared TypeCode class lock. _type is not volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // This is an interface type code built from id() and the name "DynEnum".
				    _type = _orb().create_interface_tc(id(), "DynEnum");
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id of the DynEnum.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynEnum:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The checked exception is converted into an Error, and its message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
