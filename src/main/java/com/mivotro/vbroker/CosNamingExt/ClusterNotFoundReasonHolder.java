/*
 * Streamable box for one ClusterNotFoundReason, used for out and inout parameters and for Any
 * transfer. Its methods hand off to ClusterNotFoundReasonHelper, so writing while value is still
 * null throws BAD_PARAM.
 */
package com.mivotro.vbroker.CosNamingExt;

final public class ClusterNotFoundReasonHolder
    implements org.omg.CORBA.portable.Streamable
{
    public ClusterNotFoundReason value;
    public ClusterNotFoundReasonHolder ()
    {
    }
    public ClusterNotFoundReasonHolder (final ClusterNotFoundReason initial)
    {
        value = initial;
    }
    public void _read (final org.omg.CORBA.portable.InputStream i)
    {
        value = ClusterNotFoundReasonHelper.read (i);
    }
    public void _write (final org.omg.CORBA.portable.OutputStream o)
    {
        ClusterNotFoundReasonHelper.write (o, value);
    }
    public org.omg.CORBA.TypeCode _type ()
    {
        return ClusterNotFoundReasonHelper.type ();
    }
}
