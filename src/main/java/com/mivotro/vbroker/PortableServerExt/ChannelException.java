/*
 * User exception carrying one string, repository_id. Every constructor passes this exception's own
 * repository id to the superclass, appending the reason after a space when one is given. toString
 * prints the field quoted, or null. equals treats two exceptions as equal when their strings match
 * or both are null.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UserException;

public final class ChannelException extends UserException
{
  public String repository_id = null;

  public ChannelException ()
  {
    super(com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.id());
  } // ctor

  public ChannelException (String _repository_id)
  {
    super(com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.id());
    repository_id = _repository_id;
  } // ctor


  /**
   * The $reason text lands in the exception message after the id and a space. The repository_id
   * field is stored separately and is not that id.
   */
  public ChannelException (String $reason, String _repository_id)
  {
    super(com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.id() + " " + $reason);
    repository_id = _repository_id;
  } // ctor

    public String toString() {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.ChannelException {");
    buffer.append("\n");
    buffer.append("java.lang.String repository_id=");
    buffer.append((repository_id != null)  ? ( '\"' + repository_id + '\"') : null);
    buffer.append("\n");
    buffer.append("}");
    return buffer.toString();
    }
    
  public boolean equals (Object other) {
    if (this == other) {
        return true;
    } else if (other == null) {
        return false;
    } else if (other instanceof ChannelException) {
        com.mivotro.vbroker.PortableServerExt.ChannelException that = (com.mivotro.vbroker.PortableServerExt.ChannelException)other;
        return ((this.repository_id == that.repository_id) ||
            ((this.repository_id != null) && (that.repository_id != null) && 
            (this.repository_id.equals(that.repository_id))));
    } else {
        return false;
    }
  }

} // class ChannelException
