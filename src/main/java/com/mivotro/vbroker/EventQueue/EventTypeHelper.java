/*
 * Marshals EventType as an IDL enum, sending its ordinal as a long and turning it back through
 * EventType.from_int, which rejects unknown values. insert and extract use the vendor Any's enum
 * calls when available, and otherwise round-trip the value through a temporary stream. type()
 * caches an enum TypeCode whose member names are listed in ordinal order.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EventTypeHelper
{
    private static TypeCode _type;

    private static boolean _initializing;




    private static ORB _orb()
    {
        return ORB.init();
    }

    public static EventType read(InputStream in)
    {
        // A long outside 0 and 1 on the stream becomes BAD_PARAM from from_int.
        return EventType.from_int(in.read_long());
    }

    public static void write(OutputStream out, EventType target)
    {
        // Null is refused with BAD_PARAM before anything is written.
        if (target == null)
           throw new BAD_PARAM("Invalid array length");

        out.write_long(target.value());
    }

    public static void insert(Any any, EventType val)
    {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
           ((com.mivotro.vbroker.CORBA.Any) any).insert_enum(val.value(), type());
        else {
           // For a non-vendor Any, the ordinal is written to a scratch stream and then read back
           // into the Any under the enum TypeCode.
           OutputStream out = any.create_output_stream();
           write(out, val);
           any.read_value(out.create_input_stream(), type());
        }
    }

    public static EventType extract(Any any)
    {
        // Both paths end in from_int, so an ordinal outside 0 and 1 gives BAD_PARAM.
        return (any instanceof com.mivotro.vbroker.CORBA.Any)?(EventType.from_int(((com.mivotro.vbroker.CORBA.Any) any).extract_enum(type()))):read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // The order of the names must follow the ordinals: index 0 is UNDEFINED and
                    // index 1 is CONN_EVENT_TYPE.
                    String[] _names = { "UNDEFINED", "CONN_EVENT_TYPE" };
                     _type = _orb().create_enum_tc(id(), "EventType", _names);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/EventQueue/EventType:1.0";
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
