/*
 * Streamable wrapper around one ListenPoint. Its read, write and type calls go to
 * ListenPointHelper, and it lets an Any carry the struct.
 */
package com.mivotro.vbroker.IIOP;

final public class ListenPointHolder implements org.omg.CORBA.portable.Streamable
{
    public ListenPoint value;

    public ListenPointHolder()
    {
    }

    public ListenPointHolder(ListenPoint value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream is)
    {
        value = ListenPointHelper.read(is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
        ListenPointHelper.write(os, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListenPointHelper.type();
    }
}
