/*
 * Wraps a LogDisabled for Streamable use, such as out parameters or Any insertion, and hands every
 * stream operation and the TypeCode to LogDisabledHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogDisabledHolder implements Streamable {
   public LogDisabled value;

   public LogDisabledHolder() {
   }

   public LogDisabledHolder(LogDisabled value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      // Each read replaces value with a new instance rather than filling the old one.
      this.value = LogDisabledHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      LogDisabledHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogDisabledHelper.type();
   }
}
