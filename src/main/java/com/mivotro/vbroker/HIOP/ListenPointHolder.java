/*
 * Holder that carries one ListenPoint for out and inout parameters and Any insertion; reading,
 * writing and the TypeCode all come from ListenPointHelper.
 */
package com.mivotro.vbroker.HIOP;

public final class ListenPointHolder implements org.omg.CORBA.portable.Streamable
{
  public com.mivotro.vbroker.HIOP.ListenPoint value;

  public ListenPointHolder ()
  {
  }

  public ListenPointHolder (com.mivotro.vbroker.HIOP.ListenPoint initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = ListenPointHelper.read (input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    ListenPointHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return ListenPointHelper.type ();
  }

}
