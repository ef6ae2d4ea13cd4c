/*
 * CORBA user exception with no members. Its message is DuplicateEntryHelper's repository id, plus
 * the reason when one is passed.
 */
package com.mivotro.vbroker.Activation;

public final class DuplicateEntry extends org.omg.CORBA.UserException
{
  public DuplicateEntry()
  {
    super(DuplicateEntryHelper.id());
  }
  public DuplicateEntry(String reason)
  {
    super(DuplicateEntryHelper.id() + " " + reason);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.Activation.DuplicateEntry {");
    buffer.append("}");

    return buffer.toString();
  }

}
