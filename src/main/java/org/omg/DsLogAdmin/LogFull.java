/*
 * Defines the LogFull user exception carrying n_records_written. Its message starts with the
 * repository id from LogFullHelper, followed by a space and the reason when one is given.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogFull extends UserException {
   public short n_records_written;

   public LogFull() {
      super(LogFullHelper.id());
   }

   public LogFull(short n_records_written) {
      super(LogFullHelper.id());
      this.n_records_written = n_records_written;
   }

   public LogFull(String reason, short n_records_written) {
      super(LogFullHelper.id() + " " + reason);
      this.n_records_written = n_records_written;
   }
}
