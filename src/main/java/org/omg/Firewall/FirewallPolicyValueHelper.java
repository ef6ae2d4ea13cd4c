package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * FirewallPolicyValue is an alias of an unsigned short, so on the wire it is a ushort while Java holds
 * it in a signed short.
 */
public final class FirewallPolicyValueHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  static Class typeCodeClass;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static short read(InputStream paramInputStream) {
    // Returns the raw 16 bits: a wire value of 65535 arrives as -1. Use value & 0xFFFF to get the
    // unsigned number.
    return paramInputStream.read_ushort();
  }

  /**
   * Values above 32767 show up as negative shorts in Java but go on the wire as the same 16 bits,
   * unchanged.
   */
  public static void write(OutputStream paramOutputStream, short paramShort) {
    paramOutputStream.write_ushort(paramShort);
  }

  /**
   * The alias TypeCode is set before the value so the Any reports FirewallPolicyValue and not a plain ushort.
   */
  public static void insert(Any paramAny, short paramShort) {
    // Setting the alias TypeCode first means insert_ushort stores the value under that type rather
    // than as a bare ushort.
    paramAny.type(type());
    paramAny.insert_ushort(paramShort);
  }

  public static short extract(Any paramAny) {
    // The same 16-bit view applies: an inserted 40000 comes back as -25536.
    return paramAny.extract_ushort();
  }

  /**
   * The alias wraps the primitive ushort TypeCode and is built once under the shared TypeCode
   * class lock.
   */
  public static TypeCode type()
  {
    // No _initializing guard is needed here, because the alias only wraps a primitive and building
    // it never calls back into type().
    if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null) {
          TypeCode localTypeCode = _orb().get_primitive_tc(TCKind.tk_ushort);
          _type = _orb().create_alias_tc(id(), "FirewallPolicyValue", localTypeCode);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/FirewallPolicyValue:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
