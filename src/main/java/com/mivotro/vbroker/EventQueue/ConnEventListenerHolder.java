/*
 * Streamable wrapper for a ConnEventListener. _type works, but _read and _write always end in the
 * helper's MARSHAL exception because local objects cannot be streamed.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ConnEventListenerHolder implements Streamable
{
    /**
     * Public slot read and written directly by callers; it starts as null with the no-argument
     * constructor.
     */
    public ConnEventListener value;

    public ConnEventListenerHolder()
    {
    }

    public ConnEventListenerHolder(ConnEventListener initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        value = ConnEventListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ConnEventListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ConnEventListenerHelper.type();
    }

}
