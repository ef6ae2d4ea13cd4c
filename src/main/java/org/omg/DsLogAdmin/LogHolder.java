/*
 * Streamable wrapper for a Log reference, used for out and inout parameters, that leaves
 * marshalling and the TypeCode to LogHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogHolder implements Streamable {
   public Log value;

   public LogHolder() {
   }

   public LogHolder(Log value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      // A non-null reference read here arrives as a _LogStub from LogHelper.read.
      this.value = LogHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      LogHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogHelper.type();
   }
}
