/*
 * Marshals the LogFull exception as its repository id followed by the n_records_written short, and
 * read rejects any other id with MARSHAL. insert and extract pass it through an Any by way of
 * LogFullHolder and the same read path. type() builds, on first call, an exception TypeCode with
 * one short member and then caches it.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogFullHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   private static ORB _orb() {
      return ORB.init();
   }

   public static LogFull read(InputStream stream) {
      if (!stream.read_string().equals(id())) {
         throw new MARSHAL("Mismatched repository id");
      } else {
         LogFull full = new LogFull();
         // The field is read right after the id, in the order write emits them; reading in any
         // other order would take the short from the wrong bytes.
         full.n_records_written = stream.read_short();
         return full;
      }
   }

   public static void write(OutputStream stream, LogFull full) {
      stream.write_string(id());
      stream.write_short(full.n_records_written);
   }

   public static void insert(Any any, LogFull full) {
      any.insert_Streamable(new LogFullHolder(full));
   }

   public static LogFull extract(Any any) {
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
               StructMember[] members = new StructMember[1];
               // This member TypeCode has to agree with the write_short in write. The null
               // argument leaves the member's IDLType unset.
               members[0] = new StructMember("n_records_written", _orb()
                     .get_primitive_tc(TCKind.tk_short), null);
               _type = _orb().create_exception_tc(id(), "LogFull", members);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogFull:1.0";
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }
}
