/*
 * Holder that wraps one request descriptor for out and inout parameters and for insertion into an
 * Any. _read, _write and _type all forward to RequestDescHelper, so the holder uses the same wire
 * format as the struct.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class RequestDescHolder implements Streamable
{
    public RequestDescHolder()
    {
    }

    public RequestDescHolder(final RequestDesc _s)
    {
        value = _s;
    }

    public void _read(final InputStream _in)
    {
        value = RequestDescHelper.read(_in);
    }

    public void _write(final OutputStream _out)
    {
        RequestDescHelper.write(_out, value);
    }

    public TypeCode _type()
    {
        return RequestDescHelper.type();
    }

    public RequestDesc value;
}
