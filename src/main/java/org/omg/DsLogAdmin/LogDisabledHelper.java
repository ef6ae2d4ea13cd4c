/*
 * Marshals the field-less LogDisabled exception. write puts only its repository id on the stream,
 * and read checks that id and returns a fresh instance. insert and extract move it through an Any
 * by way of LogDisabledHolder. type() builds the exception TypeCode on first call and caches it in
 * _type for later callers.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogDisabledHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   static Class typeCodeClass;

   private static ORB _orb() {
      return ORB.init();
   }

   public static LogDisabled read(InputStream stream) {
      // The id is the only thing on the wire, so any other string means the stream holds a
      // different type, and MARSHAL is thrown before anything is built.
      if (!stream.read_string().equals(id())) {
         throw new MARSHAL("Mismatched repository id");
      } else {
         LogDisabled disabled = new LogDisabled();
         return disabled;
      }
   }

   public static void write(OutputStream stream, LogDisabled disabled) {
      stream.write_string(id());
   }

   public static void insert(Any any, LogDisabled disabled) {
      any.insert_Streamable(new LogDisabledHolder(disabled));
   }

   public static LogDisabled extract(Any any) {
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

         // The TypeCode class object serves as the lock, and the repeated null check lets a thread
         // that waited here find the TypeCode already built.
         synchronized (lockClass) {
            if (_type == null) {
               StructMember[] members = new StructMember[0];
               _type = _orb().create_exception_tc(id(), "LogDisabled", members);
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/LogDisabled:1.0";
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }
}
