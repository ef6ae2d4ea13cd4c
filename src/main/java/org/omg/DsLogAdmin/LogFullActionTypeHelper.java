/*
 * Marshals LogFullActionType, an IDL alias of unsigned short held in a Java short. It reads and
 * writes the value as a ushort and describes it with an alias TypeCode built lazily over the
 * primitive ushort TypeCode.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogFullActionTypeHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   private static ORB _orb() {
      return ORB.init();
   }

   public static short read(InputStream stream) {
      // Java has no unsigned short, so wire values from 32768 to 65535 come back as negative
      // shorts; for example, 65535 reads as -1.
      return stream.read_ushort();
   }

   public static void write(OutputStream stream, short value) {
      stream.write_ushort(value);
   }

   public static void insert(Any any, short value) {
      // The alias TypeCode is set before the value so the Any reports LogFullActionType rather
      // than a bare ushort.
      any.type(type());
      any.insert_ushort(value);
   }

   public static short extract(Any any) {
      return any.extract_ushort();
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
               TypeCode original = _orb().get_primitive_tc(TCKind.tk_ushort);
               _type = _orb().create_alias_tc(id(), "LogFullActionType", original);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogFullActionType:1.0";
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }
}
