/*
 * Streamable box holding one Empty for Any insertion and extraction. Reads and writes go through
 * EmptyHelper, and value is null until set.
 */
package com.mivotro.vbroker.CosNamingExt;

final public class EmptyHolder
    implements org.omg.CORBA.portable.Streamable
{
    public Empty value;
    public EmptyHolder ()
    {
    }
    public EmptyHolder (final Empty initial)
    {
        value = initial;
    }
    public void _read (final org.omg.CORBA.portable.InputStream i)
    {
        value = EmptyHelper.read (i);
    }
    public void _write (final org.omg.CORBA.portable.OutputStream o)
    {
        EmptyHelper.write (o, value);
    }
    public org.omg.CORBA.TypeCode _type ()
    {
        return EmptyHelper.type ();
    }
}
