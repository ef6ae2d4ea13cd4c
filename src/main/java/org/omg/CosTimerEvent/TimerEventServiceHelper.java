/*
 * Converts generic CORBA objects into typed timer-service references, and marshals those
 * references to streams and Anys. The checked narrow confirms the repository id from id() with a
 * remote _is_a call, while the unchecked path skips it; either way a non-matching object is
 * wrapped in a fresh stub that shares its delegate. The bind overloads ask the broker's ORB to
 * locate a server, by repository id or by name and object key, then narrow unchecked. The
 * interface type code and the stub class are built lazily and cached in static fields shared by
 * all callers.
 */
package org.omg.CosTimerEvent;

public final class TimerEventServiceHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    static Class stubClass;

    public static org.omg.CosTimerEvent.TimerEventService narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static org.omg.CosTimerEvent.TimerEventService unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Order matters: null passes through, an object that already implements the interface is
     * returned as is, and only otherwise is a stub made; is_a set to true skips the remote _is_a
     * round trip, and a failed check gives BAD_PARAM.
     */
    private static org.omg.CosTimerEvent.TimerEventService narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof org.omg.CosTimerEvent.TimerEventService) {
            return (org.omg.CosTimerEvent.TimerEventService) obj;
        } else if (is_a || obj._is_a(id())) {
            org.omg.CosTimerEvent._TimerEventServiceStub stub = new org.omg.CosTimerEvent._TimerEventServiceStub();
            ((org.omg.CORBA.portable.ObjectImpl) stub)._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return (TimerEventService) stub;
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public static org.omg.CosTimerEvent.TimerEventService bind(org.omg.CORBA.ORB orb) {
        return bind(orb, (String) null, (String) null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }

    public static org.omg.CosTimerEvent.TimerEventService bind(org.omg.CORBA.ORB orb, String name) {
        return bind(orb, name, (String) null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }

    public static org.omg.CosTimerEvent.TimerEventService bind(org.omg.CORBA.ORB orb_val, String name, String host, com.mivotro.vbroker.CORBA.BindOptions _context) {
        // Binding needs the broker's own ORB subclass, which provides bind; a plain ORB gets
        // BAD_PARAM.
        if (!(orb_val instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) orb_val;
        // Narrowed unchecked because the ORB was asked to bind by this interface's repository id.
        return (TimerEventService)narrow(orb.bind(id(), name, host, _context), true);
    }

    public static org.omg.CosTimerEvent.TimerEventService bind(org.omg.CORBA.ORB orb, String name, byte iiop_object_key[]) {
        return bind(orb, name, iiop_object_key, (String) null, (com.mivotro.vbroker.CORBA.BindOptions) null);
    }

    public static org.omg.CosTimerEvent.TimerEventService bind(org.omg.CORBA.ORB orb_val, String name, byte iiop_object_key[], String host, com.mivotro.vbroker.CORBA.BindOptions _context) {
        if (!(orb_val instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) orb_val;
        // Here the target is located by name and object key rather than repository id, yet
        // narrowing is still unchecked.
        return (TimerEventService)narrow(orb.bind(name, iiop_object_key, host, _context), true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object obj) {
        if (!(obj instanceof org.omg.CosTimerEvent.TimerEventService)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        write(out, (org.omg.CosTimerEvent.TimerEventService) obj);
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

    public static org.omg.CosTimerEvent.TimerEventService read(org.omg.CORBA.portable.InputStream in) {
        // The stub class is resolved once and cached; read_Object receives it so the stream can
        // build the proxy, and the unchecked narrow then casts or wraps the result without a
        // remote check.
        return narrow(in.read_Object(stubClass == null ? (stubClass = classForName("org.omg.CosTimerEvent._TimerEventServiceStub")) : stubClass), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTimerEvent.TimerEventService val) {
        // Null passes straight to write_Object; a non-null value must be an ObjectImpl, otherwise
        // BAD_PARAM is thrown before anything is written.
        if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CosTimerEvent.TimerEventService val) {
        any.insert_Object(val, type());
    }

    public static org.omg.CosTimerEvent.TimerEventService extract(org.omg.CORBA.Any any) {
        return narrow(any.extract_Object());
    }

    static Class typeCodeClass;

    /**
     * Double-checked lazy build locked on the TypeCode class object, the same lock the other
     * helpers here use, so first builds are serialized; once set, _type is returned without
     * locking.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "TimerEventService");
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CosTimerEvent/TimerEventService:1.0";
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so static initialization paths
     * need no checked exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
