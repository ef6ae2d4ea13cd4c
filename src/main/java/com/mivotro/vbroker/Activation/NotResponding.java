/*
 * Memberless CORBA user exception whose message is the NotResponding repository id, optionally
 * followed by a space and detail text from the caller.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.UserException;

/**
 * com.mivotro.vbroker.Activation.NotResponding
 */
public final class NotResponding
extends UserException
{
  public NotResponding()
  {
    super(NotRespondingHelper.id());
  }

  public NotResponding(String _s)
  {
    // For detail "t" the message becomes id() + " t"; this text is not part of the marshalled
    // form.
    super(NotRespondingHelper.id() + " "+_s);
  }

  public String toString()
  {
    StringBuffer printValue = new StringBuffer("exception com.mivotro.vbroker.Activation.NotResponding {");

    printValue.append("}");

    return printValue.toString();
  }
  
    
}// class NotResponding
