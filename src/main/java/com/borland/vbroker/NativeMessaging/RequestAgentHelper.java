/*
 * Converts generic references to RequestAgent, creates them through the vendor ORB's bind, and
 * reads and writes them on streams and in Any values. Every conversion goes through narrow, which
 * keeps a ready RequestAgent, returns null for null, and otherwise wraps the object's delegate in
 * a _RequestAgentStub. The checked form first confirms the type remotely. The TypeCode and the
 * stub Class are each created once, on first need, and kept in static fields.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final  class RequestAgentHelper  {

    // Class objects loaded by name on first use
    static Class typeCodeClass = null;
    /**
     * Filled in on the first read and used by every later read.
     */
    static Class requestAgentStubClass = null;
    
    private static TypeCode _type;
    private static boolean _initializing = false;

    public static RequestAgent narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static RequestAgent unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * A true is_a skips the remote _is_a check, as unchecked_narrow, bind and read do; narrow and
     * extract pass false and get BAD_PARAM when the object denies this id.
     */
    private static RequestAgent narrow(org.omg.CORBA.Object obj, 
                                       boolean is_a) {
        if (obj == null)
            return null;
        if (obj instanceof RequestAgent) {
            return (RequestAgent) obj;
        }

        // If !is_a, check always the type.
        if (!is_a && !obj._is_a(id()))
            throw new BAD_PARAM();

        // Requires obj to be an ObjectImpl; the new stub uses obj's delegate, so calls on it reach
        // the same target.
        _RequestAgentStub stub = new _RequestAgentStub();           
        stub._set_delegate(((ObjectImpl)obj)._get_delegate());
        return stub;
    }

    public static RequestAgent bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static RequestAgent bind(ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static RequestAgent bind(ORB orb,
                                    String name,
                                    String address,
                                    BindOptions bind_options) {
        // Any ORB other than the vendor subclass raises BAD_PARAM, since only that subclass has
        // bind.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vorb =
            (com.mivotro.vbroker.CORBA.ORB) orb;
        // The lookup uses this interface's repository id, so the result is narrowed without a
        // second type check.
        org.omg.CORBA.Object obj =                         
            vorb.bind(id(), name, address, bind_options);
        return narrow(obj, true);
    }

    public static RequestAgent bind(ORB orb, String name, byte[] object_key) {
        return bind(orb, name, object_key, null, null);
    }

    public static RequestAgent bind(ORB orb,
                                    String name,
                                    byte[] object_key,
                                    String address,
                                    BindOptions bind_options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vorb =
            (com.mivotro.vbroker.CORBA.ORB) orb;
        // The object key selects the target here, and the narrow that follows is also unchecked.
        org.omg.CORBA.Object obj =
            vorb.bind(name, object_key, address, bind_options);
        return narrow(obj, true);
    }

    public  java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public  void write_Object(org.omg.CORBA.portable.OutputStream out, 
            java.lang.Object value) {
        // Null fails instanceof and raises BAD_PARAM here, unlike the static write, which passes
        // null along.
        if (!(value instanceof RequestAgent)) {
            throw new BAD_PARAM();
        }
        write(out, (RequestAgent)value);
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

    public static RequestAgent read(org.omg.CORBA.portable.InputStream in) {
        // The stub class tells read_Object to build a _RequestAgentStub; narrow then hands that
        // stub back without wrapping it again.
        return narrow(in.read_Object(requestAgentStubClass==null?
                requestAgentStubClass = loadClass("com.borland.vbroker.NativeMessaging._RequestAgentStub"):
                 requestAgentStubClass),
                      true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             RequestAgent value) {
        // A non-null value must be an ObjectImpl, or BAD_PARAM is thrown; null goes straight to
        // write_Object.
        if (value != null && !(value instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        out.write_Object(value);
    }

    public static void insert(Any any, RequestAgent value) {
        // Stores the reference with the RequestAgent interface type code.
        any.insert_Object(value, type());
    }

    public static RequestAgent extract(Any any) {
        // The checked narrow confirms the extracted reference with _is_a and throws BAD_PARAM on a
        // mismatch.
        return narrow(any.extract_Object());
    }

    public static TypeCode type() {
        // Built once: after the first call the unlocked test returns the cached code, and the
        // second test under the lock stops two threads from both creating it.
        if (_type == null) {
            Class cls = typeCodeClass;
            if (cls == null) {
                cls = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = cls;
            }
            synchronized (cls) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "RequestAgent");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/RequestAgent:1.0";
    }
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so read can load the stub class
     * without declaring a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
