/*
 * Streamable wrapper for a LogFull value, used for out parameters and Any insertion, that passes
 * reads, writes and the TypeCode through to LogFullHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogFullHolder implements Streamable {
   public LogFull value;

   public LogFullHolder() {
   }

   public LogFullHolder(LogFull value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      this.value = LogFullHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      // value must be set before writing, since the helper reads its n_records_written field.
      LogFullHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogFullHelper.type();
   }
}
