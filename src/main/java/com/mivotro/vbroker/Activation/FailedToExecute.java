/*
 * CORBA user exception without members. The message starts with FailedToExecuteHelper's repository
 * id and appends the reason if one is supplied.
 */
package com.mivotro.vbroker.Activation;

public final class FailedToExecute extends org.omg.CORBA.UserException
{
  public FailedToExecute()
  {
    super(FailedToExecuteHelper.id());
  }
  public FailedToExecute(String reason)
  {
    super(FailedToExecuteHelper.id() + " " + reason);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.Activation.FailedToExecute {");
    buffer.append("}");

    return buffer.toString();
  }

}
