/*
 * Holder that wraps a descriptor array for out and inout parameters and for insertion into an Any.
 * Its read, write and type calls forward to RequestDescSeqHelper.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class RequestDescSeqHolder implements Streamable
{
    public RequestDescSeqHolder()
    {
    }

    public RequestDescSeqHolder(final RequestDesc[] _s)
    {
        value = _s;
    }

    public void _read(final InputStream _in)
    {
        value = RequestDescSeqHelper.read(_in);
    }

    public void _write(final OutputStream _out)
    {
        RequestDescSeqHelper.write(_out, value);
    }

    public TypeCode _type()
    {
        return RequestDescSeqHelper.type();
    }

    public RequestDesc[] value;
}
