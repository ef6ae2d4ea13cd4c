/*
 * CodeSetId is an IDL alias for unsigned long, held in a Java int. read and write move it as a CDR
 * ulong. insert tags the Any with the alias TypeCode before storing the number, and extract reads
 * it back as a ulong. Because Java has no unsigned int, wire values above 2147483647 appear as
 * negative ints.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CodeSetIdHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  public static int read(InputStream istream) {
    return istream.read_ulong();
  }

  public static void write(OutputStream ostream, int value) {
    ostream.write_ulong(value);
  }

  public static void insert(Any any, int value) {
    // The type is set first so the Any reports CodeSetId, not a bare ulong.
    any.type(type());
    any.insert_ulong(value);
  }

  public static int extract(Any any) {
    return any.extract_ulong();
  }

  private static TypeCode _type;

  private static boolean _initializing;

  static Class typeCodeClass;

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      Class cls = typeCodeClass;
      if (cls == null) {
        typeCodeClass = cls =
            classForName("org.omg.CORBA.TypeCode");
      }
      synchronized (cls) {
        if (_type == null) {
          TypeCode _tmp0type =
              _orb().get_primitive_tc(TCKind.tk_ulong);
          _type = _orb().create_alias_tc(id(), "CodeSetId", _tmp0type);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id =
      "IDL:mivotro.com/CONV_FRAME/CodeSetId:1.0";

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
