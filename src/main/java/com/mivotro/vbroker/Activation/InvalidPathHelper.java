/*
 * Marshals the memberless exception InvalidPath. On the wire it is only its repository id string:
 * write emits id(), and read checks that string before creating a fresh instance. insert and
 * extract move it through an Any by way of InvalidPathHolder or a re-read stream. type() lazily
 * builds and caches an exception TypeCode with zero members.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class : Implementation of helper interface.
 * IDL TypeCode = exception InvalidPath
 */
public final class InvalidPathHelper
{
        private static TypeCode _type = null;
        private static boolean  _initializing = false;
        static Class typeCodeClass;

        private static ORB _orb(){
          return ORB.init();
        }


        public static InvalidPath read(InputStream stream) {
          // The string is consumed before the comparison, so a mismatch throws MARSHAL after the
          // stream has advanced past it.
          if(! stream.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");
          // Any detail text from the sender is not on the wire, so the decoded exception carries
          // only the bare id message.
          InvalidPath value = new InvalidPath();
          return value;
        }

        public static void write(OutputStream stream, InvalidPath value) {
          // value is never dereferenced here; only the id goes out.
          stream.write_string(id());
        }

        public static void insert(org.omg.CORBA.Any any, InvalidPath value) {
          any.insert_Streamable(new com.mivotro.vbroker.Activation.InvalidPathHolder(value));
        }

        public static InvalidPath extract(Any any) {
          InvalidPath _out = null;
          // The extended Any subclass hands the exception back through a holder; any other Any is
          // decoded from its stream by read.
          if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            InvalidPathHolder holder = new InvalidPathHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            _out = holder.value;
          } else {
            _out = read(any.create_input_stream());
          }
          return _out;
        }

        public static TypeCode type() {
          if (_type == null) {
            Class cls= typeCodeClass == null
                   ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                   : typeCodeClass;
            // Double-checked under the TypeCode class lock, so the TypeCode is built by one thread
            // and shared afterwards.
            synchronized (cls) {
              if (_type == null) {
                // Zero members match the wire form, which carries nothing beyond the id.
                StructMember[] _m = new StructMember[0];
                _type = _orb().create_exception_tc(id(),"InvalidPath",_m);
              }
           }
         }
         return _type;
       }

       public static String id(){
           return "IDL:mivotro.com/Activation/InvalidPath:1.0";
       }
      

static Class classForName(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        // Converting the checked exception to an Error keeps type() free of a throws clause.
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}// class InvalidPathHelper
