package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.IDLType;
import org.omg.CORBA.portable.ObjectImpl;

public final class IDLTypeHelper {
    //
    // static casting method
    // transfers null value argument

    public static IDLType narrow(org.omg.CORBA.Object obj) {
        // Checked form: a reference that is not already an IDLType costs an _is_a call and throws
        // BAD_PARAM on mismatch. null returns null.
        return narrow(obj, false);
    }

    //
    // static casting method : no type checks are performed !
    // transfers null value argument

    public static IDLType unchecked_narrow (org.omg.CORBA.Object obj) {
        // Skips _is_a. A wrong reference only fails when an operation is invoked on it.
        return narrow(obj, true);
    }

    //
    // private narrow helper with checked/unchecked casting option

    private static IDLType narrow (org.omg.CORBA.Object obj, boolean unchecked) {
        // ===> transfer null argument
        if (obj==null)
            return null;

        // ===> transfer an instance argument
        if (obj instanceof IDLType)
            return (IDLType)obj;

        // ===> go for the casting process
        if (!unchecked && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // A reference that is not an IDLType must be an ObjectImpl here, or a ClassCastException
        // follows.
        ObjectImpl self = (ObjectImpl)obj;
        // The package's own stub subclass is created, so its _ids and type() apply. It shares the
        // incoming delegate and opens no new connection.
        org.omg.CORBA._IDLTypeStub stub = new _IDLTypeStub();
        stub._set_delegate(self._get_delegate());
        return stub;
    }

    //
    // Helper method to read object state from the input stream.

    public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream) {
        return read(istream);
    }



    //
    // Helper method to write object state into the output stream.

    public void write_Object (org.omg.CORBA.portable.OutputStream ostream,
                              java.lang.Object value) {
        // null fails instanceof, so null here throws BAD_PARAM, while the static write accepts
        // null.
        if (!(value instanceof IDLType))
            throw new org.omg.CORBA.BAD_PARAM();

        write(ostream, (IDLType)value);
    }

    //
    // Helper method to retrieve Repository id of the
    // corresponding IDL interface.
    //

    public String get_id ( ) {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type () {
        return type();
    }

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    //
    // read some object from the argument stream

    public static IDLType read (org.omg.CORBA.portable.InputStream istream) {
        // The stub class is looked up once and cached. The result is narrowed without an _is_a
        // round trip.
        org.omg.CORBA.Object object = istream.read_Object((idlTypeStubClass==null)
                                             ?(idlTypeStubClass=classForName("org.omg.CORBA._IDLTypeStub"))
                                             :idlTypeStubClass);

        return narrow(object, true);
    }

    //
    // write some object into the argument stream

    public static void write (org.omg.CORBA.portable.OutputStream ostream, IDLType what) {
        // null is passed on to write_Object. A non-null value must be an ObjectImpl.
        if (what!=null && !(what instanceof ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();

        ostream.write_Object(what);
    }

    //
    // Insert obj into an Any.
    public static void insert (org.omg.CORBA.Any a, IDLType obj) {
        a.insert_Object(obj, type());
    }

    //
    // Extract a IDLType from the given Any.
    public static IDLType extract (org.omg.CORBA.Any a) {
        org.omg.CORBA.Object object = a.extract_Object();
        // Uses the checked narrow, so extracting may make a remote _is_a call.
        return narrow(object);
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "IDLType");
                }
            }
        }

        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/IDLType:1.0";
    }

    static Class idlTypeStubClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
