/*
 * Memberless CORBA user exception whose message is the NotRegistered repository id, with a space
 * and the caller's text appended when that constructor is used.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.UserException;

/**
 * com.mivotro.vbroker.Activation.NotRegistered
 */
public final class NotRegistered
extends UserException
{
  public NotRegistered()
  {
    super(NotRegisteredHelper.id());
  }

  public NotRegistered(String _s)
  {
    // The appended text stays local; NotRegisteredHelper marshals only the id.
    super(NotRegisteredHelper.id() + " "+_s);
  }

  public String toString()
  {
    StringBuffer printValue = new StringBuffer("exception com.mivotro.vbroker.Activation.NotRegistered {");

    printValue.append("}");

    return printValue.toString();
  }
  
    
}// class NotRegistered
