/*
 * Marshals the memberless exception NotRegistered. write sends only id(), and read accepts the
 * stream only when the next string equals id(), then builds a new instance. insert and extract
 * move it through an Any, either via NotRegisteredHolder or by reading the Any's stream. type()
 * lazily creates and caches an exception TypeCode with no members.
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
 * IDL TypeCode = exception NotRegistered
 */
public final class NotRegisteredHelper
{
  private static TypeCode _type = null;
  private static boolean _initializing = false;
  static Class typeCodeClass;

  private static ORB _orb(){
    return ORB.init();
  }


  public static NotRegistered read(InputStream stream) {
    // This comparison guards against decoding a different exception's id as NotRegistered; a
    // mismatch raises MARSHAL.
    if(! stream.read_string().equals(id()))
      throw new MARSHAL("Mismatched repository id");
            NotRegistered value = new NotRegistered();
    return value;
  }

  public static void write(OutputStream stream, NotRegistered value) {
                // Only the repository id is written, so value may even be null.
                stream.write_string(id());
        }

        public static void insert(org.omg.CORBA.Any any, NotRegistered value) {
                any.insert_Streamable(new com.mivotro.vbroker.Activation.NotRegisteredHolder(value));
        }

        public static NotRegistered extract(Any any) {
    NotRegistered _out = null;
    // The extended Any subclass returns the stored exception through a holder; other Any
    // implementations are decoded with read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      NotRegisteredHolder holder = new NotRegisteredHolder();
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
      // The class-object lock and the repeated null check ensure a single TypeCode instance is
      // cached for all callers.
      synchronized (cls) {
        if (_type == null) {
          StructMember[] _m = new StructMember[0];
          _type = _orb().create_exception_tc(id(),"NotRegistered",_m);
        }
      }
    }
    return _type;
  }

  public static String id(){
    return "IDL:mivotro.com/Activation/NotRegistered:1.0";
  }


  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}// class NotRegisteredHelper
