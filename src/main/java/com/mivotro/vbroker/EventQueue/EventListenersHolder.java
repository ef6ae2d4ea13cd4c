/*
 * Streamable wrapper for an EventListener[]. Each of _read, _write and _type delegates to
 * EventListenersHelper, so streaming succeeds only for an empty array.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EventListenersHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; passing that to _write leads to the helper's
     * BAD_PARAM.
     */
    public EventListener[] value;

    public EventListenersHolder()
    {
    }

    public EventListenersHolder(EventListener[] initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        value = EventListenersHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        EventListenersHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return EventListenersHelper.type();
    }

}
