/*
 * Streamable wrapper for a single ConnInfo. _read, _write and _type delegate to ConnInfoHelper, so
 * its wire layout is the helper's string-long-long struct.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ConnInfoHolder implements Streamable
{
    /**
     * Left null by the no-argument constructor until it is assigned or _read runs.
     */
    public ConnInfo value;

    public ConnInfoHolder()
    {
    }

    public ConnInfoHolder(ConnInfo initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        value = ConnInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ConnInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ConnInfoHelper.type();
    }

}
