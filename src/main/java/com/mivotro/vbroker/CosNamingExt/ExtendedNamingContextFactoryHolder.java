/*
 * Wraps one ExtendedNamingContextFactory reference in a Streamable so it can travel as an out or
 * inout argument. _read and _write pass the public value field, null included, to the helper's
 * read and write, and _type reports the helper's shared TypeCode.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ExtendedNamingContextFactoryHolder implements Streamable
{
    public ExtendedNamingContextFactory value;

    public ExtendedNamingContextFactoryHolder()
    {
    }

    public ExtendedNamingContextFactoryHolder(ExtendedNamingContextFactory initial)
    {
        value = initial;
    }

    public void _read(InputStream input)
    {
        value = ExtendedNamingContextFactoryHelper.read(input);
    }

    public void _write(OutputStream output)
    {
        ExtendedNamingContextFactoryHelper.write(output, value);
    }

    public TypeCode _type()
    {
        return ExtendedNamingContextFactoryHelper.type();
    }

}
