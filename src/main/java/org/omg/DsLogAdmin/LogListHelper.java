/*
 * Marshals a LogList, an unbounded sequence of Log references, as a long count followed by each
 * reference written through LogHelper. read grows its array in steps instead of allocating the
 * full count up front, and write rejects a null array with BAD_PARAM. type() aliases a sequence
 * TypeCode over LogHelper.type().
 */
package org.omg.DsLogAdmin;

import java.util.Arrays;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogListHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   /**
    * Returned for every empty sequence, so callers receive this same shared array.
    */
   public static final Log[] EMPTY_LIST = new Log[0];

   /**
    * Caps the first allocation; for example, a count of 1500 starts with 1024 slots and grows once
    * to min(1500, 2048) = 1500.
    */
   private static final int READ_CHUNK = 1024;

   public static void insert(Any any, Log[] logs) {
      any.type(type());
      any.insert_Streamable(new LogListHolder(logs));
   }

   private static ORB _orb() {
      return ORB.init();
   }

   public static Log[] extract(Any any) {
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if (_type == null) {
         Class lockClass;
         if (typeCodeClass == null) {
            lockClass = classForName("org.omg.CORBA.TypeCode");
            typeCodeClass = lockClass;
         } else {
            lockClass = typeCodeClass;
         }

         synchronized (lockClass) {
            if (_type == null) {
               TypeCode sequence = _orb().create_sequence_tc(0, LogHelper.type());
               _type = _orb().create_alias_tc(id(), "LogList", sequence);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogList:1.0";
   }

   public static Log[] read(InputStream stream) {
      int length = stream.read_long();
      if (length < 0) {
         throw new MARSHAL("Invalid sequence length " + length);
      }
      Log[] logs;
      if (length != 0) {
         logs = new Log[Math.min(length, READ_CHUNK)];

         // References have no bulk read, so they are unmarshalled one at a time, and each becomes
         // a _LogStub or null.
         for (int i = 0; i < length; ++i) {
            if (i == logs.length) {
               logs = Arrays.copyOf(logs, (int) Math.min((long) length, 2L * logs.length));
            }
            logs[i] = LogHelper.read(stream);
         }
      } else {
         logs = EMPTY_LIST;
      }

      return logs;
   }

   public static void write(OutputStream stream, Log[] logs) {
      if (logs == null) {
         throw new BAD_PARAM("Null parameter");
      } else {
         // Elements follow the count in array order. A null element goes out as a null reference,
         // and one that is not an ObjectImpl raises BAD_PARAM from LogHelper.write.
         stream.write_long(logs.length);

         for (int i = 0; i < logs.length; ++i) {
            LogHelper.write(stream, logs[i]);
         }

      }
   }
   
   static Class classForName(String className) {
	       try {
	          return Class.forName(className);
	       } catch (ClassNotFoundException e) {
	          throw new NoClassDefFoundError(e.getMessage());
	       }
	    }
}
