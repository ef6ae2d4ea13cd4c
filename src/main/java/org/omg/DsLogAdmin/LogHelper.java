/*
 * Converts between generic CORBA object references and the Log interface. read unmarshals a
 * reference into a _LogStub. narrow returns an existing Log as is, rejects a reference whose _is_a
 * check fails, or otherwise builds a _LogStub sharing the reference's delegate. write accepts null
 * or an ObjectImpl, type() lazily builds the interface TypeCode, and the instance methods wrap the
 * static ones under other names.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class LogHelper {
   private static TypeCode _type = null;
   private static boolean _initializing;
   /**
    * Cached Class for _LogStub, loaded by name on the first read.
    */
   static Class logStubClass;
   static Class typeCodeClass;

   public static void insert(Any any, Log log) {
      any.insert_Object(log, type());
   }

   public static Log extract(Any any) {
      return narrow(any.extract_Object());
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
               _type = _orb().create_interface_tc(id(), "Log");
            }
         }
      }

      return _type;
   }

   public static String id() {
      return "IDL:omg.org/DsLogAdmin/Log:1.0";
   }

   public static Log read(InputStream stream) {
      // The stream is asked for a _LogStub instance, and the result is narrowed unchecked, which
      // skips the _is_a check.
      return narrow(stream.read_Object(
            logStubClass == null ? (logStubClass = classForName("org.omg.DsLogAdmin._LogStub")) : logStubClass), true);
   }

   public static void write(OutputStream stream, Log log) {
      // A null reference goes straight to write_Object, but any other object must be an
      // ObjectImpl.
      if (log != null && !(log instanceof ObjectImpl)) {
         throw new BAD_PARAM();
      }
      stream.write_Object(log);
   }

   public static Log narrow(org.omg.CORBA.Object object) {
      return narrow(object, false);
   }

   public static Log unchecked_narrow(org.omg.CORBA.Object object) {
      return narrow(object, true);
   }

   public Object read_Object(InputStream stream) {
      return read(stream);
   }

   public void write_Object(OutputStream stream, Object object) {
      if (!(object instanceof Log)) {
         throw new BAD_PARAM();
      }
      write(stream, (Log) object);
   }

   public String get_id() {
      return id();
   }

   public TypeCode get_type() {
      return type();
   }
   
   static Class classForName(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

   private static Log narrow(org.omg.CORBA.Object object, boolean unchecked) {
      if (object == null) {
         return null;
      } else if (object instanceof Log) {
         return (Log) object;
      } else if (!unchecked && !object._is_a(id())) {
         throw new BAD_PARAM();
      } else {
         _LogStub stub = new _LogStub();
         // The new stub reuses the existing delegate, so both objects refer to the same remote
         // object.
         stub._set_delegate(((ObjectImpl) object)._get_delegate());
         return stub;
      }
   }

   private static ORB _orb() {
      return ORB.init();
   }
}
