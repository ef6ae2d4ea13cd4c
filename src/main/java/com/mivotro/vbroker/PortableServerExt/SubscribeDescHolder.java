/*
 * Holds one SubscribeDesc byte array for CORBA out or inout parameters; streaming and the TypeCode
 * come from SubscribeDescHelper, which marshals through PublishSubscribeDescHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubscribeDescHolder implements org.omg.CORBA.portable.Streamable
{
  public byte value[] = null;

  public SubscribeDescHolder ()
  {
  }

  public SubscribeDescHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.mivotro.vbroker.PortableServerExt.SubscribeDescHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.mivotro.vbroker.PortableServerExt.SubscribeDescHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.PortableServerExt.SubscribeDescHelper.type ();
  }

}
