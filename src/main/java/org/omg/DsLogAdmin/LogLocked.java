/*
 * Defines the field-less LogLocked user exception, whose message is the repository id plus a space
 * and the reason when one is given.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogLocked extends UserException {
   public LogLocked() {
      super(LogLockedHelper.id());
   }

   public LogLocked(String reason) {
      super(LogLockedHelper.id() + " " + reason);
   }
}
