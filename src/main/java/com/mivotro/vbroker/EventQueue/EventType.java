/*
 * Hand-built IDL enum with two fixed instances, each carrying an int ordinal. from_int turns wire
 * values back into those instances, and toString names them. Equality compares ordinals, so
 * instances match by value as well as by identity.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class EventType implements IDLEntity
{
    /**
     * Ordinal sent on the wire: 0 for UNDEFINED and 1 for CONN_EVENT_TYPE.
     */
    private int __value;

    // Constructor
    protected EventType(int i)
    {
        __value = i;
    }

    /**
     * The int constants double as switch labels in from_int and toString.
     */
    public static final int _UNDEFINED = 0;
    public static final int _CONN_EVENT_TYPE = 1;


    /**
     * The shared instances that from_int returns; 1 maps to CONN_EVENT_TYPE.
     */
    public static final EventType UNDEFINED = new EventType(_UNDEFINED);
    public static final EventType CONN_EVENT_TYPE = new EventType(_CONN_EVENT_TYPE);


    public int value()
    {
        return __value;
    }

    /**
     * Any value other than 0 or 1, such as 2 or -1, is refused with BAD_PARAM.
     */
    public static EventType from_int(int i)
    {
        switch (i) {
           case _UNDEFINED: return UNDEFINED;
           case _CONN_EVENT_TYPE: return CONN_EVENT_TYPE;
           default:
              throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        switch (__value) {
           case _UNDEFINED: return "UNDEFINED";
           case _CONN_EVENT_TYPE: return "CONN_EVENT_TYPE";
           default:
              // Only reachable for an ordinal outside 0 and 1, which the shared instances never
              // hold.
              throw new BAD_PARAM();
        }
    }

    public boolean equals(java.lang.Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares ordinals, so two separate instances holding 1 are equal.
        if (obj instanceof EventType) return (__value == ((EventType) obj).__value);
        return false;
    }

} // end enum EventType
