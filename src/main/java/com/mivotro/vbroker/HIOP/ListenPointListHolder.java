/*
 * Holder that carries a ListenPoint array for out and inout parameters and Any insertion. All
 * marshaling and the TypeCode come from ListenPointListHelper, so a null value makes _write raise
 * BAD_PARAM.
 */
package com.mivotro.vbroker.HIOP;

public final class ListenPointListHolder implements org.omg.CORBA.portable.Streamable
{
  public com.mivotro.vbroker.HIOP.ListenPoint[] value;

  public ListenPointListHolder ()
  {
  }

  public ListenPointListHolder (com.mivotro.vbroker.HIOP.ListenPoint[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = com.mivotro.vbroker.HIOP.ListenPointListHelper.read (input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    com.mivotro.vbroker.HIOP.ListenPointListHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.HIOP.ListenPointListHelper.type ();
  }
}
