/*
 * Converts generic CORBA object references to the Iterator type and marshals them. narrow returns
 * the object itself if it already implements Iterator, and otherwise wraps its delegate in a new
 * _IteratorStub. read and extract both pass through narrow, while write and insert send the
 * reference as it is. The stub and TypeCode classes are looked up by name once and kept in static
 * fields.
 */
package org.omg.DsLogAdmin;

final public class IteratorHelper {

    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    public static org.omg.DsLogAdmin.Iterator narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static org.omg.DsLogAdmin.Iterator unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * When is_a is true the remote _is_a check is skipped; in both modes null maps to null.
     */
    private static org.omg.DsLogAdmin.Iterator narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof org.omg.DsLogAdmin.Iterator) {
            return (org.omg.DsLogAdmin.Iterator) obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // The new stub shares the original delegate, so its calls reach the same remote
            // object.
            org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
            org.omg.DsLogAdmin._IteratorStub s = new org.omg.DsLogAdmin._IteratorStub();
            s._set_delegate(o._get_delegate());
            return s;
        }
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
        return read(is);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object val) {
        if (!(val instanceof org.omg.DsLogAdmin.Iterator)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(os, (org.omg.DsLogAdmin.Iterator) val);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init ();
    }

    static Class iteratorStubClass;

    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.DsLogAdmin.Iterator val) {
        // Null is allowed through, but a non-null value must be an ObjectImpl, otherwise BAD_PARAM
        // is thrown.
        if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        os.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.DsLogAdmin.Iterator val) {
        any.insert_Object(val, type());
    }

    public static org.omg.DsLogAdmin.Iterator extract(org.omg.CORBA.Any any) {
        return narrow(any.extract_Object());
    }

    public static org.omg.DsLogAdmin.Iterator read(org.omg.CORBA.portable.InputStream is) {
        // The stub class is resolved on first use and cached, and the narrow is unchecked, so
        // reading makes no remote _is_a call.
        return narrow(is.read_Object(iteratorStubClass != null ? iteratorStubClass : (iteratorStubClass = classForName("org.omg.DsLogAdmin._IteratorStub"))), true);
    }

    static Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The lock object is the TypeCode class, which is looked up by name once and cached.
            synchronized (typeCodeClass != null ? typeCodeClass :
                    (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(org.omg.DsLogAdmin.IteratorHelper.id(), "Iterator");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/DsLogAdmin/Iterator:1.0";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers do not need a try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
