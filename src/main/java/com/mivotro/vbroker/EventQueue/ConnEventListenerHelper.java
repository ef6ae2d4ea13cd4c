/*
 * Supplies IDL helper operations for the local ConnEventListener interface: narrowing, Any
 * insertion and extraction, the repository id and a cached TypeCode. Because the interface is
 * local, every stream read and write, both static and instance, throws MARSHAL with minor code 4
 * and COMPLETED_NO. Listeners can therefore sit in an Any as object references but are never
 * written to or read from a stream. type() casts the ORB returned by ORB.init() to the vendor ORB,
 * so that call must yield the vendor class.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConnEventListenerHelper
{
    private static TypeCode _type;

    private static boolean _initializing;



    /**
     * Narrowing is a plain Java type check with no remote lookup: null stays null, a
     * ConnEventListener is returned as-is, and any other object gets BAD_PARAM.
     */
    public static ConnEventListener narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if (obj instanceof ConnEventListener)
            return (ConnEventListener) obj;
        throw new BAD_PARAM();
    }

    /**
     * Instance-level stream hooks; like the static read and write, both refuse to marshal a local
     * object.
     */
    public java.lang.Object read_Object(InputStream in)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream out, java.lang.Object object)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public java.lang.String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }


    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ConnEventListener read(InputStream in)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, ConnEventListener target)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, ConnEventListener val)
    {
        // The object reference is stored together with this helper's local-interface TypeCode.
        any.insert_Object(val, type());
    }

    public static ConnEventListener extract(Any any)
    {
        // An Any holding some other kind of object makes narrow throw BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type()
    {
        // Same double-checked, class-locked lazy build as the other helpers here.
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // Only the vendor ORB offers create_local_interface_tc, which is why the
                    // result of ORB.init() is cast.
                    _type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "ConnEventListener");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/EventQueue/ConnEventListener:1.0";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
     static Class typeCodeClass = null;
}
