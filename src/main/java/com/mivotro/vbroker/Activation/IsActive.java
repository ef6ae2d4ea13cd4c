/*
 * Memberless CORBA user exception whose message is the IsActive repository id, plus a space and
 * the given text when one is supplied.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.UserException;

/**
 * com.mivotro.vbroker.Activation.IsActive
 */
public final class IsActive
extends UserException
{
  public IsActive()
  {
    super(IsActiveHelper.id());
  }

  public IsActive(String _s)
  {
    super(IsActiveHelper.id() + " "+_s);
  }

  /**
   * Prints only an empty exception body, since there are no fields.
   */
  public String toString()
  {
    StringBuffer printValue = new StringBuffer("exception com.mivotro.vbroker.Activation.IsActive {");

    printValue.append("}");

    return printValue.toString();
  }
  
    
}// class IsActive
