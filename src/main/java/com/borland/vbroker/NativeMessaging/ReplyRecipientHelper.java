/*
 * Converts between generic object references and the ReplyRecipient type. narrow wraps a
 * reference's delegate in a _ReplyRecipientStub, and bind asks the vendor ORB for an object by
 * repository id or by raw object key. read, write, insert and extract move references through CDR
 * streams and Any values. Every path that returns a reference ends in narrow, so null stays null
 * and an object that already is a ReplyRecipient comes back unchanged. The interface TypeCode is
 * created lazily and cached, and the stub Class is loaded by name on the first read.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ReplyRecipientHelper  {

    private static TypeCode _type;
    private static boolean _initializing = false;

    public ReplyRecipientHelper() { }

    private static ORB _orb() {
        return ORB.init();
    }

    public static ReplyRecipient narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static ReplyRecipient unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * With unchecked false, the remote object is asked through _is_a whether it supports this id,
     * and BAD_PARAM is thrown if it does not; unchecked skips that remote call. The new stub
     * shares obj's delegate, so both point at the same target, and obj must be an ObjectImpl.
     */
    private static ReplyRecipient narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null)
            return null;
        if (obj instanceof ReplyRecipient)
            return (ReplyRecipient)obj;
        if (!unchecked && !obj._is_a(id())) {
            throw new BAD_PARAM();
        } else {
            ObjectImpl o = (ObjectImpl)obj;
            _ReplyRecipientStub stub = new _ReplyRecipientStub();
            stub._set_delegate(o._get_delegate());
            return stub;
        }
    }

    public static ReplyRecipient bind(ORB orb) {
        return bind(orb, (String)null, (String)null, (BindOptions)null);
    }

    public static ReplyRecipient bind(ORB orb, String name) {
        return bind(orb, name, (String)null, (BindOptions)null);
    }

    /**
     * Only the vendor ORB subclass offers bind, so any other ORB gets BAD_PARAM. The lookup key is
     * this interface's id, so the result is narrowed without a remote _is_a call.
     */
    public static ReplyRecipient bind(ORB orb, String name, String host, 
                                      BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        } else {
            com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
            org.omg.CORBA.Object obj = vbOrb.bind(id(), name, host, options);
            return narrow(obj, true);
        }
    }

    public static ReplyRecipient bind(ORB orb, String name, byte[] rawObjkey) {
        return bind((ORB)orb, name, rawObjkey, (String)null, (BindOptions)null);
    }

    /**
     * Binds by name and raw object key instead of repository id; the result is still narrowed
     * without a type check.
     */
    public static ReplyRecipient bind(ORB orb, String name, byte[] rawObjkey, 
                                      String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        } else {
            com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
            org.omg.CORBA.Object obj = vbOrb.bind(name, rawObjkey, host, options);
            return narrow(obj, true);
        }
    }

    /**
     * Instance forms of read and write, for callers that hold a helper object rather than calling
     * the static methods.
     */
    public Object read_Object(InputStream in) {
        return read(in);
    }

    /**
     * Unlike the static write, this rejects null, because null fails the instanceof test and
     * raises BAD_PARAM.
     */
    public void write_Object(OutputStream out, Object obj) {
        if (!(obj instanceof ReplyRecipient)) {
            throw new BAD_PARAM();
        } else {
            write(out, (ReplyRecipient)obj);
        }
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    /**
     * Passing the stub class makes the stream build a _ReplyRecipientStub, and narrow then returns
     * that stub as it is. The class is loaded by name on the first call and cached in
     * replyRecipientStubClass.
     */
    public static ReplyRecipient read(InputStream in) {
        return narrow(in.read_Object(replyRecipientStubClass == null 
                ? (replyRecipientStubClass = loadClass("com.borland.vbroker.NativeMessaging._ReplyRecipientStub"))
                : replyRecipientStubClass), true);
    }

    public static void write(OutputStream out, ReplyRecipient obj) {
        // Null passes the check and goes straight to write_Object; a non-null value must be an
        // ObjectImpl, or BAD_PARAM is thrown.
        if (obj != null && !(obj instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        } else {
            out.write_Object(obj);
        }
    }

    public static void insert(Any any, ReplyRecipient obj) {
        any.insert_Object(obj, type());
    }

    public static ReplyRecipient extract(Any any) {
        // Uses the checked narrow, so a reference of another type found in the Any fails _is_a and
        // raises BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type() {
        // Same lazy, double-checked creation as the other helpers, locked on the TypeCode Class
        // object.
        if (_type == null) {
            Class cls = typeCodeClass == null 
                    ? typeCodeClass = loadClass("org.omg.CORBA.TypeCode")
                    : typeCodeClass;
            synchronized (cls) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "ReplyRecipient"); 
                }

            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/ReplyRecipient:1.0";
    }

    
    // Class objects loaded by name on first use
    static Class typeCodeClass = null;
    static Class replyRecipientStubClass = null;
    

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
