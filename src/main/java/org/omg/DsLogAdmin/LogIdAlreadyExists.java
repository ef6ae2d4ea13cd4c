/*
 * Defines the field-less LogIdAlreadyExists user exception, whose message is the repository id
 * plus an optional reason.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogIdAlreadyExists extends UserException {
   public LogIdAlreadyExists() {
      super(LogIdAlreadyExistsHelper.id());
   }

   public LogIdAlreadyExists(String reason) {
      super(LogIdAlreadyExistsHelper.id() + " " + reason);
   }
}
