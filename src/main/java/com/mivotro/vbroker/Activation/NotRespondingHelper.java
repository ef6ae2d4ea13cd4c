/*
 * Marshals the memberless exception NotResponding. The exception travels as its repository id
 * string alone: write puts id() on the stream, and read verifies that string before returning a
 * new instance. insert and extract use NotRespondingHolder with the extended Any subclass, or
 * otherwise decode the Any's stream. type() creates a zero-member exception TypeCode on first use
 * and then reuses it.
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
 * IDL TypeCode = exception NotResponding
 */
public final class NotRespondingHelper
{
    private static TypeCode _type = null;
    private static boolean  _initializing = false;
    static Class typeCodeClass;

   private static ORB _orb(){
      // The no-argument ORB.init() returns the singleton ORB, which is used here only as a
      // TypeCode factory.
      return ORB.init();
   }


   public static NotResponding read(InputStream stream) {
    // The id is read unconditionally, so on a mismatch the stream has already moved past it when
    // MARSHAL is thrown.
    if(! stream.read_string().equals(id()))
      throw new MARSHAL("Mismatched repository id");
            NotResponding value = new NotResponding();
    return value;
  }

  public static void write(OutputStream stream, NotResponding value) {
                // The value argument is not read; every NotResponding marshals to the same single
                // string.
                stream.write_string(id());
        }

        public static void insert(org.omg.CORBA.Any any, NotResponding value) {
                any.insert_Streamable(new com.mivotro.vbroker.Activation.NotRespondingHolder(value));
        }

        public static NotResponding extract(Any any) {
          NotResponding _out = null;
          // The holder path works only for the extended Any subclass; anything else is decoded
          // from its input stream.
          if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NotRespondingHolder holder = new NotRespondingHolder();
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
           // The TypeCode class object is the lock, and the inner null check stops a second build
           // by a thread that waited here.
           synchronized (cls) {
              if (_type == null) {
                // An empty member array, because the wire form carries only the id.
                StructMember[] _m = new StructMember[0];
                _type = _orb().create_exception_tc(id(),"NotResponding",_m);
              }
           }
         }
         return _type;
       }

       public static String id(){
           return "IDL:mivotro.com/Activation/NotResponding:1.0";
       }
      

static Class classForName(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        // Wrapping as NoClassDefFoundError lets type() avoid a checked-exception declaration.
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}// class NotRespondingHelper
