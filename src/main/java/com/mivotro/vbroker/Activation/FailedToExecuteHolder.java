/*
 * Streamable container for one FailedToExecute, used when FailedToExecuteHelper inserts or
 * extracts it through an Any. Its read, write and type code methods delegate to
 * FailedToExecuteHelper.
 */
package com.mivotro.vbroker.Activation;

public final class FailedToExecuteHolder
  implements org.omg.CORBA.portable.Streamable
{
  public FailedToExecute value;
  public FailedToExecuteHolder()
  {
  }

  public FailedToExecuteHolder(FailedToExecute initialValue)
  {
    value = initialValue;
  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = FailedToExecuteHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    FailedToExecuteHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type()
  {
    return FailedToExecuteHelper.type();
  }
}
