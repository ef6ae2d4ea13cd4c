/*
 * Streamable wrapper for an array of Log references that passes marshalling and the TypeCode to
 * LogListHelper.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogListHolder implements Streamable {
   public Log[] value;

   public LogListHolder() {
   }

   public LogListHolder(Log[] value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      this.value = LogListHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      // LogListHelper.write throws BAD_PARAM here if value is still null.
      LogListHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogListHelper.type();
   }
}
