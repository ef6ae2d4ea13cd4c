package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UserException;

/**
 * User exception whose only member is a 32-bit error code.
 */
public final class InvalidPublishDesc extends UserException
{
  /**
   * Stays 0 when the exception is built without an error code.
   */
  public int error = (int)0;

  public InvalidPublishDesc ()
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHelper.id());
  } // ctor

  public InvalidPublishDesc (int _error)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHelper.id());
    error = _error;
  } // ctor


  /**
   * The message is the repository id, one space, then the reason.
   */
  public InvalidPublishDesc (String $reason, int _error)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHelper.id() + " " + $reason);
    error = _error;
  } // ctor

    /**
     * Prints only the error member; the reason given to the constructor does not appear.
     */
    public String toString() {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc {");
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
    } else if (other instanceof InvalidPublishDesc) {
        return this.error == ((InvalidPublishDesc)other).error;
    } else {
        return false;
    }
  }

} // class InvalidPublishDesc
