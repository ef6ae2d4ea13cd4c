/*
 * Marshals the field-less LogIdAlreadyExists exception, whose wire form is just its repository id.
 * read checks that id and throws MARSHAL on any other string, while write emits it. insert and
 * extract route the exception through an Any with LogIdAlreadyExistsHolder. type() builds an
 * exception TypeCode with no members on first call and reuses it afterward.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogIdAlreadyExistsHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   private static ORB _orb() {
      return ORB.init();
   }

   public static LogIdAlreadyExists read(InputStream stream) {
      if (!stream.read_string().equals(id())) {
         throw new MARSHAL("Mismatched repository id");
      } else {
         // Nothing follows the id on the wire, so a new exception with the default message is
         // enough.
         LogIdAlreadyExists exists = new LogIdAlreadyExists();
         return exists;
      }
   }

   public static void write(OutputStream stream, LogIdAlreadyExists exists) {
      stream.write_string(id());
   }

   public static void insert(Any any, LogIdAlreadyExists exists) {
      any.insert_Streamable(new LogIdAlreadyExistsHolder(exists));
   }

   public static LogIdAlreadyExists extract(Any any) {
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

         // The TypeCode class object is the lock, and the inner null check keeps a thread that
         // waited here from building a second TypeCode.
         synchronized (lockClass) {
            if (_type == null) {
               StructMember[] members = new StructMember[0];
               _type = _orb().create_exception_tc(id(), "LogIdAlreadyExists",
                     members);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogIdAlreadyExists:1.0";
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }
}
