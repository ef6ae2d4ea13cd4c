/*
 * Streamable holder used by ChannelExceptionHelper.insert, with value starting as null. _read and
 * _write go through the helper, so the stream carries the repository id before the field, and
 * _type returns the exception TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class ChannelExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  public com.mivotro.vbroker.PortableServerExt.ChannelException value = null;

  public ChannelExceptionHolder ()
  {
  }

  public ChannelExceptionHolder (com.mivotro.vbroker.PortableServerExt.ChannelException initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.type ();
  }

}
