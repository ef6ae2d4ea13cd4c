/*
 * Memberless CORBA user exception whose message is its repository id, optionally followed by a
 * space and caller text; toString prints an empty exception body.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.UserException;

/**
 * com.mivotro.vbroker.Activation.InvalidPath
 */
public final class InvalidPath
extends UserException
{
  public InvalidPath()
  {
    super(InvalidPathHelper.id());
  }

  /**
   * For example, "x" gives the message id() + " x"; the extra text is never marshalled.
   */
  public InvalidPath(String _s)
  {
    super(InvalidPathHelper.id() + " "+_s);
  }

  public String toString()
  {
    StringBuffer printValue = new StringBuffer("exception com.mivotro.vbroker.Activation.InvalidPath {");

    printValue.append("}");

    return printValue.toString();
  }
  
    
}// class InvalidPath
