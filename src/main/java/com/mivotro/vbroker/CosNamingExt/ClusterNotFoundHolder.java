/*
 * Streamable box around one ClusterNotFound that lets it travel inside an Any. _read, _write and
 * _type all delegate to ClusterNotFoundHelper, and value stays null until it is set or read.
 */
package com.mivotro.vbroker.CosNamingExt;

final public class ClusterNotFoundHolder
    implements org.omg.CORBA.portable.Streamable
{
    public ClusterNotFound value;
    public ClusterNotFoundHolder ()
    {
    }
    public ClusterNotFoundHolder (final ClusterNotFound initial)
    {
        value = initial;
    }
    public void _read (final org.omg.CORBA.portable.InputStream i)
    {
        value = ClusterNotFoundHelper.read (i);
    }
    public void _write (final org.omg.CORBA.portable.OutputStream o)
    {
        ClusterNotFoundHelper.write (o, value);
    }
    public org.omg.CORBA.TypeCode _type ()
    {
        return ClusterNotFoundHelper.type ();
    }
}
