/*
 * Supplies IDL helper operations for the local EventListener base interface: narrowing, Any
 * insertion and extraction, the repository id and a cached local-interface TypeCode. Every stream
 * read and write, both static and instance, throws MARSHAL with minor code 4 and COMPLETED_NO, so
 * listeners can move only as object references inside an Any. type() depends on ORB.init()
 * returning the vendor ORB, because it casts to that class.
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

public final class EventListenerHelper
{
    private static TypeCode _type;

    private static boolean _initializing;



    /**
     * A plain instanceof check: null stays null, and ConnEventListener instances pass too because
     * that interface extends EventListener. Anything else gets BAD_PARAM.
     */
    public static EventListener narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if (obj instanceof EventListener)
            return (EventListener) obj;
        throw new BAD_PARAM();
    }

    /**
     * Instance-level stream hooks; they refuse local objects exactly as the static read and write
     * do.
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

    public static EventListener read(InputStream in)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, EventListener target)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, EventListener val)
    {
        // Stores the reference along with this helper's local-interface TypeCode.
        any.insert_Object(val, type());
    }

    public static EventListener extract(Any any)
    {
        // If the Any holds an object that is not an EventListener, narrow throws BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // The cast is needed because create_local_interface_tc exists only on the
                    // vendor ORB.
                    _type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "EventListener");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/EventQueue/EventListener:1.0";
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
