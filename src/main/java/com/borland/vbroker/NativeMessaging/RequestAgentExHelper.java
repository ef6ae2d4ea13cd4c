/*
 * Converts generic references to RequestAgentEx and moves them through streams and Any values.
 * narrow returns an object that already has the type; otherwise it wraps the object's delegate in
 * a _RequestAgentExStub, after an optional remote _is_a check. bind gets a reference from the
 * vendor ORB by repository id or by object key and narrows it without a check. The TypeCode is an
 * interface type code built on first use and cached, and the stub Class is loaded by name when
 * read first needs it.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final  class RequestAgentExHelper  {

    // Class objects loaded by name on first use
    static Class typeCodeClass = null;
    /**
     * Set by read on its first call and reused afterwards.
     */
    static Class requestAgentExStubClass = null;
    
    private static TypeCode _type;
    private static boolean _initializing = false;

    public static RequestAgentEx narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static RequestAgentEx unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * The flag named is_a means skip the check: it is true for unchecked_narrow, bind and read,
     * and false for narrow and extract. Example: narrow on a plain reference to a RequestAgentEx
     * object makes one _is_a call, then returns a new stub with that reference's delegate.
     */
    private static RequestAgentEx narrow(org.omg.CORBA.Object obj, 
                                         boolean is_a) {
        if (obj == null)
            return null;

        if (obj instanceof RequestAgentEx) {
            return (RequestAgentEx) obj;
        }

        // If !is_a, check always the type.
        if (!is_a && !obj._is_a(id()))
            throw new BAD_PARAM();
        // The cast requires obj to be an ObjectImpl; the stub is bound to obj's own delegate.
        _RequestAgentExStub stub = new _RequestAgentExStub();           
        stub._set_delegate(((ObjectImpl)obj)._get_delegate());
        return stub;
    }

    public static RequestAgentEx bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static RequestAgentEx bind(ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static RequestAgentEx bind(ORB orb,
                                      String name,
                                      String address,
                                      BindOptions bind_options) {
        // bind exists only on the vendor ORB subclass, so a standard ORB raises BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vorb =
            (com.mivotro.vbroker.CORBA.ORB) orb;
        // Because id() is the lookup key, the bound object is taken to be of the right type and
        // narrowed unchecked.
        org.omg.CORBA.Object obj =                         
            vorb.bind(id(), name, address, bind_options);
        return narrow(obj, true);
    }

    public static RequestAgentEx bind(ORB orb, String name, byte[] object_key) {
        return bind(orb, name, object_key, null, null);
    }

    public static RequestAgentEx bind(ORB orb,
                                      String name,
                                      byte[] object_key,
                                      String address,
                                      BindOptions bind_options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vorb =
            (com.mivotro.vbroker.CORBA.ORB) orb;
        // Here the object key picks the target, not the repository id, and no type check follows.
        org.omg.CORBA.Object obj =
            vorb.bind(name, object_key, address, bind_options);
        return narrow(obj, true);
    }

    public  java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public  void write_Object(org.omg.CORBA.portable.OutputStream out, 
            java.lang.Object value) {
        // Null also fails instanceof and raises BAD_PARAM, whereas the static write accepts null.
        if (!(value instanceof RequestAgentEx)) {
            throw new BAD_PARAM();
        }
        write(out, (RequestAgentEx)value);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static RequestAgentEx read(org.omg.CORBA.portable.InputStream in) {
        // With the stub class given, the stream creates a _RequestAgentExStub directly, and the
        // unchecked narrow returns it unchanged.
        return narrow(in.read_Object(requestAgentExStubClass==null?
                requestAgentExStubClass = loadClass("com.borland.vbroker.NativeMessaging._RequestAgentExStub"):
                 requestAgentExStubClass),
                      true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             RequestAgentEx value) {
        // Only ObjectImpl references can be marshalled; null goes through to write_Object.
        if (value != null && !(value instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        out.write_Object(value);
    }

    public static void insert(Any any, RequestAgentEx value) {
        // Stores the reference together with the interface type code, so the Any reports
        // RequestAgentEx.
        any.insert_Object(value, type());
    }

    public static RequestAgentEx extract(Any any) {
        // Checked narrow: an extracted reference of another type triggers _is_a and then
        // BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type() {
        // The unlocked test avoids locking once the type code is cached, and the locked test
        // prevents a second create_interface_tc. Locking on the TypeCode Class object means every
        // helper here that builds a type code serializes on one monitor.
        if (_type == null) {
            Class cls = typeCodeClass;
            if (cls == null) {
                cls = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = cls;
            }
            synchronized (cls) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "RequestAgentEx");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/RequestAgentEx:1.0";
    }
    
    /**
     * A missing class becomes NoClassDefFoundError, so callers such as read need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
