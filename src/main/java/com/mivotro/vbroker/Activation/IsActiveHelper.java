/*
 * Marshals the memberless exception IsActive as just its repository id string: write emits id(),
 * and read checks it and returns a new instance. insert and extract go through IsActiveHolder, or
 * re-read the Any's stream. type() builds the zero-member exception TypeCode once, under a lock on
 * the TypeCode class.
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
 * IDL TypeCode = exception IsActive
 */
public final class IsActiveHelper
{
  private static TypeCode _type = null;
  private static boolean _initializing = false;
  static Class typeCodeClass;

  private static ORB _orb(){
    return ORB.init();
  }


  public static IsActive read(InputStream stream) {
    // A different id means the stream holds another exception, so decoding stops with MARSHAL.
    if(! stream.read_string().equals(id()))
      throw new MARSHAL("Mismatched repository id");

    IsActive value = new IsActive();
    return value;
  }

  public static void write(OutputStream stream, IsActive value) {
    // The argument's contents are ignored; every IsActive has the same wire form.
    stream.write_string(id());
  }

  public static void insert(org.omg.CORBA.Any any, IsActive value) {
    any.insert_Streamable(new com.mivotro.vbroker.Activation.IsActiveHolder(value));
  }

  public static IsActive extract(Any any) {
    IsActive _out = null;
    // Only the extended Any subclass supports extract_Streamable; any other Any is decoded with
    // read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      IsActiveHolder holder = new IsActiveHolder();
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
      synchronized (cls) {
        // The second check under the lock keeps two threads from each building and storing a
        // TypeCode.
        if (_type == null) {
          StructMember[] _m = new StructMember[0];
          _type = _orb().create_exception_tc(id(),"IsActive",_m);
        }
      }
    }
    return _type;
  }

  public static String id(){
    return "IDL:mivotro.com/Activation/IsActive:1.0";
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

}// class IsActiveHelper
