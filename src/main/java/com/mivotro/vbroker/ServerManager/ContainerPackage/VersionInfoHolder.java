/*
 * Lets a VersionInfo be passed as an out or inout value or stored in an Any. Reading, writing and
 * the TypeCode are all deferred to VersionInfoHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class VersionInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public VersionInfo value;

  public VersionInfoHolder() { }

  public VersionInfoHolder(VersionInfo val) {
      value = val;
  }


  public void _read(org.omg.CORBA.portable.InputStream _is) 
  {
    value = VersionInfoHelper.read(_is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _os) 
  {
    VersionInfoHelper.write(_os, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VersionInfoHelper.type();
  }
}
