package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UserException;

/**
 * User exception whose only member is a 32-bit error code.
 */
public final class InvalidSubjectScheme extends UserException
{
  /**
   * Stays 0 when the exception is built without an error code.
   */
  public int error = (int)0;

  public InvalidSubjectScheme ()
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidSubjectSchemeHelper.id());
  } // ctor

  public InvalidSubjectScheme (int _error)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidSubjectSchemeHelper.id());
    error = _error;
  } // ctor


  /**
   * The message is the repository id, one space, then the reason.
   */
  public InvalidSubjectScheme (String $reason, int _error)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidSubjectSchemeHelper.id() + " " + $reason);
    error = _error;
  } // ctor

    /**
     * Prints only the error member; the reason given to the constructor does not appear.
     */
    public String toString() {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme {");
    buffer.append("\n");
    buffer.append("int error=");
    buffer.append(error);
    buffer.append("\n");
    buffer.append("}");
    return buffer.toString();
    }

  /**
   * Equality looks only at error; the message and reason play no part.
   */
  public boolean equals (Object other) {
    if (this == other) {
        return true;
    } else if (other instanceof InvalidSubjectScheme) {
        return this.error == ((InvalidSubjectScheme)other).error;
    } else {
        return false;
    }
  }

} // class InvalidSubjectScheme
