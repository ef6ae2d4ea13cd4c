/*
 * Streamable holder for a string array, used to carry Strings values in and out of Any and stream
 * calls; reading, writing and the type code all delegate to StringsHelper.
 */
package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringsHolder implements Streamable
{
    public String[] value;
  
    public StringsHolder()
    {
    }

    public StringsHolder (String[] initial)
    {
        value = initial;
    }

    public void _read (InputStream in)
    {
        value = StringsHelper.read (in);
    }

    public void _write (OutputStream out)
    {
        StringsHelper.write (out, value);
    }

    public TypeCode _type ()
    {
        return StringsHelper.type ();
    }
}
