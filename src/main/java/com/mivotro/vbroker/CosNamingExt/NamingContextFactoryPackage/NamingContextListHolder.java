/*
 * Wraps a NamingContext[] as a Streamable so it can be passed as an out or inout value or placed
 * in an Any. Each of _read, _write and _type delegates to NamingContextListHelper.
 */
package com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;
import org.omg.CosNaming.NamingContext;

public final class NamingContextListHolder implements Streamable
{
    /**
     * May be null, for example after the no-argument constructor; _write with a null value reaches
     * the helper's BAD_PARAM check.
     */
    public NamingContext[] value;

    public NamingContextListHolder()
    {
    }

    public NamingContextListHolder(NamingContext[] initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        value = NamingContextListHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        NamingContextListHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return NamingContextListHelper.type();
    }

}
