/*
 * Converts between generic CORBA values and AliasManager references: narrowing object references,
 * marshalling them on streams, putting them into and taking them out of Any, and supplying the
 * repository id and interface TypeCode. The stub class and TypeCode class are looked up by name
 * once and cached in static fields, and the TypeCode itself is built lazily under a lock.
 */
package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AliasManagerHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    static Class aliasManagerStubClass;
    static Class typeCodeClass;

    public AliasManagerHelper() {
    }

    public static AliasManager narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static AliasManager unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * A null reference yields null, and an object that already implements AliasManager is simply
     * cast. Any other object must be an ObjectImpl, since its delegate is moved onto a fresh stub.
     * Only the checked form asks _is_a with the repository id, and it throws BAD_PARAM on a
     * mismatch.
     */
    private static AliasManager narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        if(obj == null) {
            return null;
        } else if(obj instanceof AliasManager) {
            return (AliasManager)obj;
        } else {
            if(!unchecked && !obj._is_a(id())) {
                throw new BAD_PARAM();
            } else {
                ObjectImpl impl = (ObjectImpl)obj;
                _AliasManagerStub stub = new _AliasManagerStub();
                stub._set_delegate(impl._get_delegate());
                return stub;
            }
        }
    }

    /**
     * These instance methods let generic marshalling code handle AliasManager values through a
     * helper object and not the static methods.
     */
    public java.lang.Object read_Object(InputStream i) {
        return read(i);
    }

    public void write_Object(OutputStream o, java.lang.Object v) {
        if(!(v instanceof AliasManager)) {
            throw new BAD_PARAM();
        } else {
            write(o, (AliasManager)v);
        }
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * The stream is given the stub class so that it builds that stub type, and the result is then
     * narrowed unchecked, so no _is_a query is made while reading.
     */
    public static AliasManager read(InputStream in) {
        return narrow(in.read_Object(aliasManagerStubClass == null?(aliasManagerStubClass = classForName("com.mivotro.vbroker.gatekeeper._AliasManagerStub")):aliasManagerStubClass), true);
    }

    /**
     * A null reference is written as-is; only a non-null value that is not an ObjectImpl is
     * rejected.
     */
    public static void write(OutputStream out, AliasManager val) {
        if(val != null && !(val instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        } else {
            out.write_Object(val);
        }
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static void insert(Any a, AliasManager that) {
        a.insert_Object(that, type());
    }

    /**
     * Extraction goes through the checked narrow, so a reference whose type does not match raises
     * BAD_PARAM.
     */
    public static AliasManager extract(Any a) {
        return narrow(a.extract_Object());
    }

    /**
     * The outer null test skips locking once the TypeCode exists. The lock is the TypeCode Class
     * object, resolved on first use. The inner test makes a thread that waited on the lock reuse
     * the TypeCode built before it and not create another.
     */
    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            Class lock = typeCodeClass;
            if(typeCodeClass == null) {
                lock = classForName("org.omg.CORBA.TypeCode");
                typeCodeClass = lock;
            }

            synchronized(lock) {
                if(_type == null) {
                    _type = _orb().create_interface_tc(id(), "AliasManager");
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/gatekeeper/AliasManager:1.0";
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class classForName(String t) {
        try {
            return Class.forName(t);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
