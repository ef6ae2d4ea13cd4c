/*
 * Wraps a ForwardRequestException as a Streamable so it can be placed in an Any; _read, _write and
 * _type all delegate to ForwardRequestExceptionHelper, and value starts as null with the
 * no-argument constructor.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

final public class ForwardRequestExceptionHolder implements Streamable
{
    public ForwardRequestException value;

    public ForwardRequestExceptionHolder()
    {
        value = null;
    }

    public ForwardRequestExceptionHolder(ForwardRequestException _value)
    {
        this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ForwardRequestExceptionHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ForwardRequestExceptionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ForwardRequestExceptionHelper.type();
    }

}
