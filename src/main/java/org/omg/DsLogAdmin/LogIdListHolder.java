/*
 * Streamable wrapper for an int array of log ids that leaves marshalling to LogIdListHelper, so
 * _write throws BAD_PARAM while value is null.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LogIdListHolder implements Streamable {
   public int[] value;

   public LogIdListHolder() {
   }

   public LogIdListHolder(int[] value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      // After an empty sequence is read, value points at the shared LogIdListHelper.EMPTY_LIST
      // array.
      this.value = LogIdListHelper.read(stream);
   }

   public void _write(OutputStream stream) {
      LogIdListHelper.write(stream, this.value);
   }

   public TypeCode _type() {
      return LogIdListHelper.type();
   }
}
