/*
 * Streamable box for one Busy, used by BusyHelper.insert and extract. Reading, writing and the
 * type code all delegate to BusyHelper.
 */
package com.mivotro.vbroker.Activation;

public final class BusyHolder
  implements org.omg.CORBA.portable.Streamable
{
  public Busy value;
  public BusyHolder()
  {
  }

  public BusyHolder(Busy initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = BusyHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    BusyHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return BusyHelper.type();
  }
}
