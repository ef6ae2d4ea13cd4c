/*
 * Wraps one RequestInfo in a Streamable so an Any or an out parameter can carry it. _read, _write
 * and _type all delegate to RequestInfoHelper, which defines the wire format and TypeCode.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class RequestInfoHolder implements Streamable
{
    public RequestInfo value;

    public RequestInfoHolder()
    {
    }

    public RequestInfoHolder(RequestInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = RequestInfoHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        RequestInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return RequestInfoHelper.type();
    }
}
