/*
 * Streamable wrapper for an EventListener. _type works, but _read and _write always end in the
 * helper's MARSHAL exception.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EventListenerHolder implements Streamable
{
    /**
     * Public slot that callers assign directly; it is null after the no-argument constructor.
     */
    public EventListener value;

    public EventListenerHolder()
    {
    }

    public EventListenerHolder(EventListener initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        value = EventListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        EventListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return EventListenerHelper.type();
    }

}
