/*
 * Maps SlotId, an IDL alias of unsigned long, to a Java int, using the stream and Any ulong calls
 * and an alias type code that type() creates once.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class SlotIdHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  /**
   * Java has no unsigned int, so a slot id of 2^31 or more comes back as a negative int, and write
   * sends the same bits back.
   */
  public static int read(InputStream stream)
  {
    return stream.read_ulong();
  }

  public static void write(OutputStream stream, int value)
  {
    stream.write_ulong(value);
  }

  public static void insert(Any any, int value)
  {
    any.type(type());
    any.insert_ulong(value);
  }

  public static int extract(Any any)
  {
    return any.extract_ulong();
  }

  public static TypeCode type()
  {
    if (_type == null)
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          TypeCode code = _orb().get_primitive_tc(TCKind.tk_ulong);
          _type = _orb().create_alias_tc(id(), "SlotId", code);
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/SlotId:1.0";
  }
}
