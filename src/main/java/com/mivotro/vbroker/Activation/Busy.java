/*
 * Member-less CORBA user exception whose message is BusyHelper's repository id, followed by the
 * reason when one is given.
 */
package com.mivotro.vbroker.Activation;

public final class Busy extends org.omg.CORBA.UserException
{
  public Busy()
  {
    super(BusyHelper.id());
  }
  public Busy(String reason)
  {
    super(BusyHelper.id() + " " + reason);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.Activation.Busy {");
    buffer.append("}");

    return buffer.toString();
  }

}
