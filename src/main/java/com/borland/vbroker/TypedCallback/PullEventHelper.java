package com.borland.vbroker.TypedCallback;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class PullEventHelper  {

    private static TypeCode _type;

    public PullEventHelper() { }

    private static ORB _orb() {
        // ORB.init() with no arguments returns the singleton ORB, which is enough to create a
        // TypeCode.
        return ORB.init();
    }

    public static PullEvent narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static PullEvent unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * With unchecked set, the remote _is_a call is skipped and any reference gets wrapped in a
     * stub.
     */
    private static PullEvent narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null)
            return null;
        // A reference that already has this type is returned as it is, with no remote check.
        if (obj instanceof PullEvent)
            return (PullEvent)obj;
        // A checked narrow asks the remote object through _is_a and refuses a mismatch with
        // BAD_PARAM.
        if (!unchecked && !obj._is_a(id())) {
            throw new BAD_PARAM();
        } else {
            // The new stub shares the delegate of the incoming reference.
            ObjectImpl o = (ObjectImpl)obj;
            _PullEventStub stub = new _PullEventStub();
            stub._set_delegate(o._get_delegate());
            return stub;
        }
    }

    public static PullEvent read(InputStream in) {
        // Narrowed unchecked, so reading a reference never makes a remote _is_a call.
        return narrow(in.read_Object(_PullEventStub.class), true);
    }

    public static void write(OutputStream out, PullEvent obj) {
        // A null reference is allowed and written as a nil object.
        if (obj != null && !(obj instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        } else {
            out.write_Object(obj);
        }
    }

    public static void insert(Any any, PullEvent obj) {
        any.insert_Object(obj, type());
    }

    public static PullEvent extract(Any any) {
        return narrow(any.extract_Object());
    }

    /**
     * Lazily creates the interface TypeCode once.
     */
    public static synchronized TypeCode type() {
        // type() is synchronized, so concurrent first calls still create the TypeCode only once.
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "PullEvent");
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/TypedCallback/PullEvent:1.0";
    }
}
