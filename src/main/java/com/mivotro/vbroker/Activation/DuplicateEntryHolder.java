/*
 * Streamable box for a single DuplicateEntry, which lets DuplicateEntryHelper place it in an Any.
 * _read, _write and _type each delegate to DuplicateEntryHelper.
 */
package com.mivotro.vbroker.Activation;

public final class DuplicateEntryHolder
  implements org.omg.CORBA.portable.Streamable
{
  public DuplicateEntry value;
  public DuplicateEntryHolder()
  {
  }

  public DuplicateEntryHolder(DuplicateEntry initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = DuplicateEntryHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    DuplicateEntryHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return DuplicateEntryHelper.type();
  }
}
