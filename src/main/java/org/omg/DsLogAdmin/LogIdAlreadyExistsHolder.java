/*
 * Streamable wrapper for a LogIdAlreadyExists that lets it travel in an Any or as an out
 * parameter, leaving read, write and the TypeCode to LogIdAlreadyExistsHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogIdAlreadyExistsHolder implements Streamable {
   public LogIdAlreadyExists value;

   public LogIdAlreadyExistsHolder() {
   }

   public LogIdAlreadyExistsHolder(LogIdAlreadyExists value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      this.value = LogIdAlreadyExistsHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      // Only the id is written, so the held instance's contents do not change the output.
      LogIdAlreadyExistsHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogIdAlreadyExistsHelper.type();
   }
}
