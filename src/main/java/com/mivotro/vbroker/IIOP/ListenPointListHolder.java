/*
 * Streamable wrapper around a ListenPoint array. It sends read, write and type to
 * ListenPointListHelper.
 */
package com.mivotro.vbroker.IIOP;

final public class ListenPointListHolder implements org.omg.CORBA.portable.Streamable
{
    public ListenPoint[] value;

    public ListenPointListHolder()
    {
    }

    public ListenPointListHolder(ListenPoint[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream is)
    {
        value = ListenPointListHelper.read(is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
        ListenPointListHelper.write(os, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListenPointListHelper.type();
    }
}
