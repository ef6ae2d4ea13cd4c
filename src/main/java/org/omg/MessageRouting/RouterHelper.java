/*
 * Converts generic CORBA object references into Router references and marshals them as object
 * references. narrow returns an existing Router unchanged. Otherwise it can ask the remote object
 * whether it supports the Router repository id, then wraps the reference's delegate in a new
 * _RouterStub. read looks up and caches the stub class, reads the reference with it and narrows
 * unchecked, so decoding makes no remote check. type() lazily builds an interface TypeCode, and
 * insert and extract move references through an Any with that TypeCode.
 */
package org.omg.MessageRouting;

public final class RouterHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    public static org.omg.MessageRouting.Router narrow(org.omg.CORBA.Object x) {
        return narrow(x, false);
    }
    public static org.omg.MessageRouting.Router unchecked_narrow(org.omg.CORBA.Object x) {
        return narrow(x, true);
    }
    private static org.omg.MessageRouting.Router narrow(org.omg.CORBA.Object x, boolean unchecked) {
        // A null reference narrows to null without error.
        if (x == null) return null;

        if (x instanceof org.omg.MessageRouting.Router)
        {
            return (org.omg.MessageRouting.Router)x;
        }
        else
        {
             // The checked path may make a remote _is_a call, and a false answer raises BAD_PARAM;
             // the unchecked path skips the call.
             if (!unchecked && !x._is_a(id()))
                throw new org.omg.CORBA.BAD_PARAM();
             // x must be an ObjectImpl here; otherwise the cast throws ClassCastException.
             org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)x;
             org.omg.MessageRouting._RouterStub stub = new org.omg.MessageRouting._RouterStub();
             stub._set_delegate(obj._get_delegate());
             return stub;
        }
    }
    /**
     * This method and the three after it are instance forwarders to the static read, write, id and
     * type methods.
     */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }
    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj) {
        if (!(obj instanceof org.omg.MessageRouting.Router))
            throw new org.omg.CORBA.BAD_PARAM();
        write(out, (org.omg.MessageRouting.Router)obj);
    }
    public String get_id() {
        return id();
    }
    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.Router read(org.omg.CORBA.portable.InputStream in) {
        java.lang.Class theClass;
        if (routerStubClass == null)
        {
             theClass = lookupClass("org.omg.MessageRouting._RouterStub");
             routerStubClass = theClass;
        }
        else
        {
            theClass = routerStubClass;
        }
        // The unchecked narrow avoids a remote _is_a call when decoding.
        return narrow(in.read_Object(theClass), true);
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.Router v) {
        // null passes through to write_Object; any non-null Router that is not an ObjectImpl
        // raises BAD_PARAM.
        if ((v != null) && (!(v instanceof org.omg.CORBA.portable.ObjectImpl)))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(v);
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.Router that) {
        a.insert_Object(that, type());
    }
    public static org.omg.MessageRouting.Router extract(org.omg.CORBA.Any a) {
        // Uses the checked narrow, so a reference that is not a Router raises BAD_PARAM.
        return narrow(a.extract_Object());
    }
    static java.lang.Class routerStubClass;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class theClass;
            if (typeCodeClass == null)
            {
                 theClass = lookupClass("org.omg.CORBA.TypeCode");
                 typeCodeClass = theClass;
            }
            else
            {
                theClass = typeCodeClass;
            }
            synchronized(theClass) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "Router");
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }
    private final static String _id = "IDL:omg.org/MessageRouting/Router:1.0";
    static java.lang.Class typeCodeClass;
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
