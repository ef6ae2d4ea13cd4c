/*
 * Marshals a LogIdList, an unbounded sequence of LogId values held as an int array, in the form of
 * a long element count followed by the ulong elements. read grows its array in chunks as data
 * arrives, and write rejects a null array with BAD_PARAM. type() aliases a sequence TypeCode built
 * over LogIdHelper.type().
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

public final class LogIdListHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   /**
    * Shared zero-length result, returned by every read of an empty sequence.
    */
   public static final int[] EMPTY_LIST = new int[0];

   /**
    * Initial array size for read, so a large declared count does not allocate the whole array
    * before any element has arrived.
    */
   private static final int READ_CHUNK = 1024;

   public static void insert(Any any, int[] ids) {
      any.type(type());
      any.insert_Streamable(new LogIdListHolder(ids));
   }

   private static ORB _orb() {
      return ORB.init();
   }

   public static int[] extract(Any any) {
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
               TypeCode sequence = _orb().create_sequence_tc(0,
                     LogIdHelper.type());
               _type = _orb().create_alias_tc(id(), "LogIdList", sequence);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogIdList:1.0";
   }

   public static int[] read(InputStream stream) {
      // The count travels as a signed long, and a negative value is rejected as malformed.
      int length = stream.read_long();
      if (length < 0) {
         throw new MARSHAL("Invalid sequence length " + length);
      }
      int[] ids;
      if (length != 0) {
         // With a count of 3000, the array starts at 1024 and is filled, then grows to min(3000,
         // 2048) = 2048 and is filled again, then grows to 3000 and takes the last 952 values.
         ids = new int[Math.min(length, READ_CHUNK)];
         int count = 0;
         while (count < length) {
            if (count == ids.length) {
               // Doing the doubling in long keeps it from overflowing int before the count caps
               // it.
               ids = Arrays.copyOf(ids, (int) Math.min((long) length, 2L * ids.length));
            }
            int n = ids.length - count;
            stream.read_ulong_array(ids, count, n);
            count += n;
         }
      } else {
         ids = EMPTY_LIST;
      }

      return ids;
   }

   public static void write(OutputStream stream, int[] ids) {
      if (ids == null) {
         throw new BAD_PARAM("Null parameter");
      } else {
         stream.write_long(ids.length);
         stream.write_ulong_array(ids, 0, ids.length);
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
