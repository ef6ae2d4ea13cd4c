/*
 * Maps ReplyStatus, an IDL alias for short, onto a Java short. read and write pass the value
 * straight to the stream, insert and extract use the Any's short slot, and type() supplies the
 * alias type code, built once from the primitive short code.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ReplyStatusHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static short read(InputStream stream)
  {
    return stream.read_short();
  }

  public static void write(OutputStream stream, short value)
  {
    stream.write_short(value);
  }

  public static void insert(Any any, short value)
  {
    // The alias code is set first so the Any reports ReplyStatus rather than a bare short.
    any.type(type());
    any.insert_short(value);
  }

  public static short extract(Any any)
  {
    return any.extract_short();
  }

  public static TypeCode type()
  {
    if (_type == null)
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          TypeCode code = _orb().get_primitive_tc(TCKind.tk_short);
          _type = _orb().create_alias_tc(id(), "ReplyStatus", code);
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/ReplyStatus:1.0";
  }
}
