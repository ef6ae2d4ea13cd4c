package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * A vbroker dynamic any factory helper.
 */
public final class DynAnyFactoryHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Narrow a <code>org.omg.CORBA.Object</code> to a DynAnyFactory
     *
     * @param obj the object to narrow.
     * @return the DynAnyFactory.
     * @exception BAD_PARAM if the object is of the wrong type.
     */
   public static DynAnyFactory narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, false);
   }

   /**
    * Narrow a <code>org.omg.CORBA.Object</code> to a DynAnyFactory
    *
    * @param obj the object to narrow.
    * @return the DynAnyFactory.
    */
   public static DynAnyFactory unchecked_narrow(org.omg.CORBA.Object obj) {
       return narrow(obj, true);
   }

   /**
    * The implementation of the narrow methods.
    *
    * @param obj the object to narrow.
    * @param uncheckedCast do an unchecked cast.
    * @return the DynAnyFactory.
    * @exception BAD_PARAM if the cast is checked and the object is of the wrong type.
    */
   private static DynAnyFactory narrow(org.omg.CORBA.Object obj, boolean uncheckedCast) {
       // A null reference narrows to null in both checked and unchecked modes.
       if (obj == null) {
           return null;
       }
       // An object that already implements the interface is returned as-is, with no stub and no
       // remote call.
       if (obj instanceof DynAnyFactory) {
           return (DynAnyFactory) obj;
       }
       // Only the checked path calls _is_a, which may contact the remote object. The unchecked
       // path trusts the caller.
       if (!uncheckedCast && !obj._is_a(id())) {
           throw new BAD_PARAM();
       }
       // This cast needs obj to be an ObjectImpl; any other implementation ends in
       // ClassCastException rather than BAD_PARAM.
       ObjectImpl obj1 = (ObjectImpl) obj;
       _DynAnyFactoryStub stub = new _DynAnyFactoryStub();
       // The new stub shares the original delegate, so both references reach the same remote
       // object.
       stub._set_delegate(obj1._get_delegate());
       return stub;
   }

    /**
     * Read the DynAnyFactory from a stream.
     *
     * @param stream the stream to read from.
     * @return the interface.
     */
    public Object read_Object(InputStream stream) {
        return read(stream);
    }

    /**
     * Write the DynAnyFactory to a stream.
     *
     * @param stream the stream to write to.
     * @param value the interface.
     * @exception BAD_PARAM if the value is of the wrong type.
     */
    public void write_Object(OutputStream stream, Object value) {
        // A null value fails this instanceof test, so this path rejects null, while the static
        // write accepts it.
        if (!(value instanceof DynAnyFactory)) {
            throw new BAD_PARAM();
        }
        write(stream, (DynAnyFactory) value);
    }

    /**
     * Return the repository id for the DynAnyFactory.
     *
     * @return the repository id.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return the type code for the DynAnyFactory.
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

    static Class dynAnyFactoryStubClass = null;
    static Class typeCodeClass = null;

    /**
     * Read an DynAnyFactory from a stream.
     *
     * @param stream the stream to read.
     * @return the interface.
     */
    public static DynAnyFactory read(InputStream stream) {
        // An unchecked narrow is used because read_Object was already given the stub class, which
        // avoids a remote _is_a check.
        return narrow(stream.read_Object(dynAnyFactoryStubClass == null ? (dynAnyFactoryStubClass = classForName("org.omg.DynamicAny._DynAnyFactoryStub")) : dynAnyFactoryStubClass), true);
    }

    /**
     * Write a DynAnyFactory to a stream.
     *
     * @param stream the stream to write.
     * @param value the interface.
     * @exception BAD_PARAM if the stub is of the wrong type.
     */
    public static void write(OutputStream stream, DynAnyFactory value) {
    	// Null passes through and is written as a nil reference. Any non-null value must be an
    	// ObjectImpl.
    	if (value != null && !(value instanceof ObjectImpl)) {
	    	throw new BAD_PARAM();
    	}
        stream.write_Object(value);
    }

    /**
     * Insert a DynAnyFactory into an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to insert the interface into.
     * @param value the interface.
     */
    public static void insert(Any any, DynAnyFactory value) {
        any.insert_Object(value, type());
    }

    /**
     * Extract a DynAnyFactory from an <code>Any</code> object.
     *
     * @param any the <code>Any</code> object to extract the interface from.
     * @return the interface.
     */
    public static DynAnyFactory extract(Any any) {
        // Extraction uses the checked narrow, so a reference of the wrong type gives BAD_PARAM.
        return narrow(any.extract_Object());
    }

    /**
     * Return the type code of the DynAnyFactory.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Lazy double-checked initialisation on the shared TypeCode class lock. _type is not
		// volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // This type code is an interface type code keyed by the repository id from
				    // id().
				    _type = _orb().create_interface_tc(id(), "DynAnyFactory");
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id of the DynAnyFactory.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynAnyFactory:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, with the original message kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
