/*
 * Marshals LogId, an IDL alias of unsigned long carried in a Java int. It is described by an alias
 * TypeCode over the primitive ulong TypeCode, built on first use. LogIdListHelper builds its
 * sequence TypeCode from this one.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogIdHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   private static ORB _orb() {
      return ORB.init();
   }

   public static int read(InputStream stream) {
      // Java's int is signed, so ids from 2147483648 up read back as negative numbers; for
      // example, 4294967295 becomes -1.
      return stream.read_ulong();
   }

   public static void write(OutputStream stream, int value) {
      stream.write_ulong(value);
   }

   public static void insert(Any any, int value) {
      // Setting the alias TypeCode first makes the Any report LogId instead of a plain ulong.
      any.type(type());
      any.insert_ulong(value);
   }

   public static int extract(Any any) {
      return any.extract_ulong();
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

         synchronized(lockClass) {
            if (_type == null) {
               TypeCode original = _orb().get_primitive_tc(TCKind.tk_ulong);
               _type = _orb().create_alias_tc(id(), "LogId", original);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogId:1.0";
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }
}
