/*
 * Maps ServerId, an IDL alias of string, to a Java String. The stream calls read and write the
 * string directly, insert and extract use the Any's string slot, and type() builds the alias code
 * once from the primitive string type code.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerIdHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static String read(InputStream stream)
  {
    return stream.read_string();
  }

  public static void write(OutputStream stream, String value)
  {
    stream.write_string(value);
  }

  public static void insert(Any any, String value)
  {
    // Setting the alias type before the string keeps the Any tagged as ServerId instead of a plain
    // string.
    any.type(type());
    any.insert_string(value);
  }

  public static String extract(Any any)
  {
    return any.extract_string();
  }

  public static TypeCode type()
  {
    if (_type == null)
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          TypeCode code = _orb().get_primitive_tc(TCKind.tk_string);
          _type = _orb().create_alias_tc(id(), "ServerId", code);
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/ServerId:1.0";
  }
}
