/*
 * Converts ImplementationStatus arrays to and from CORBA streams and Any values, and supplies
 * their TypeCode. read and write use the same layout: a long count, then each element through
 * ImplementationStatusHelper. insert tags the Any with type() and stores the array in an
 * ImplStatusListHolder. extract takes the array back out of a holder when the Any is the extended
 * Any subclass, and otherwise decodes the Any's input stream with read.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ImplStatusListHelper
{
   private static TypeCode _type = null;
   private static boolean _initializing = false;
   /**
    * read returns this for every zero count, so all empty sequences share one instance; with no
    * elements, it cannot carry changes between callers.
    */
   public static final ImplementationStatus[] EMPTY_LIST = new ImplementationStatus[0];
   static Class typeCodeClass;

   private static ORB _orb(){
     // The no-argument ORB.init() gives the singleton ORB, which is used here only to create
     // TypeCodes.
     return ORB.init();
   }

   public static ImplementationStatus[] read(InputStream stream) {
     ImplementationStatus[] value = null;
     int _len0 = stream.read_long();
     if (_len0 != 0) {
       value = new ImplementationStatus[_len0];
       for (int _o1 = 0;_o1 < value.length; ++_o1)
         value[_o1] = ImplementationStatusHelper.read(stream);
     } else {
       value = EMPTY_LIST;
     }
     return value;
   }

   public static void write(OutputStream stream, ImplementationStatus[] value) {
     if (value == null) throw new BAD_PARAM("Null parameter");
     stream.write_long(value.length);
     for (int _i0 = 0;_i0 < value.length; ++_i0) {
       // This check runs after the count and earlier elements are already written, so BAD_PARAM
       // leaves the stream partly filled.
       if (value[_i0] == null) throw new BAD_PARAM("Invalid array length");
       ImplementationStatusHelper.write(stream, value[_i0]);
     }
   }

   public static void insert(Any any, ImplementationStatus[] value) {
     any.type(type());
     any.insert_Streamable(new ImplStatusListHolder(value));
   }

   public static ImplementationStatus[] extract(Any any) {
     ImplementationStatus[] _out = null;
     if (any instanceof com.mivotro.vbroker.CORBA.Any) {
       ImplStatusListHolder holder = new ImplStatusListHolder();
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
      // The lock on the TypeCode class and the second null check make one thread build the alias
      // while later callers reuse the cached value.
      synchronized (cls) {
        if (_type == null) {
          TypeCode _t = null;

          // A bound of 0 makes the sequence unbounded; the alias below gives it the repository id
          // from id().
          _t = _orb().create_sequence_tc(0, ImplementationStatusHelper.type());
          _type = _orb().create_alias_tc(id(), "ImplStatusList", _t);
       }
     }
   }
   return _type;
 }

 public static String id(){
     return "IDL:mivotro.com/Activation/ImplStatusList:1.0";
 }


static Class classForName(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        // Rethrowing as an Error lets type() avoid declaring the checked ClassNotFoundException.
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}// class ImplStatusListHelper

;
