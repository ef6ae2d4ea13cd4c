package org.omg.Firewall;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals FirewallMechanism as an unsigned long tag followed by an octet sequence.
 */
public final class FirewallMechanismHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  static Class typeCodeClass;

  private static ORB _orb() {
    return ORB.init();
  }

  /**
   * Reads the tag first and then the octet sequence, the same order write uses. Each call returns
   * a new object.
   */
  public static FirewallMechanism read(InputStream paramInputStream) {
    FirewallMechanism localFirewallMechanism = new FirewallMechanism();
    localFirewallMechanism.tag = paramInputStream.read_ulong();
    localFirewallMechanism.profile_data = OctetSeqHelper.read(paramInputStream);
    return localFirewallMechanism;
  }

  public static void write(OutputStream paramOutputStream, FirewallMechanism paramFirewallMechanism) {
    // The tag is written before the null check, so when BAD_PARAM is thrown the stream already
    // contains the tag's four bytes.
    paramOutputStream.write_ulong(paramFirewallMechanism.tag);
    if (paramFirewallMechanism.profile_data == null) {
      throw new BAD_PARAM("Null parameter");
    }
    OctetSeqHelper.write(paramOutputStream, paramFirewallMechanism.profile_data);
  }

  public static TypeCode type()
  {
    if (_type == null) {
      // The TypeCode class is looked up by name once and cached. It serves as the lock shared with
      // the other helpers that lock on it. A lookup failure becomes NoClassDefFoundError.
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null) {
          // This is the re-entry guard: a nested call during construction gets a recursive
          // TypeCode by id, and _type is not yet set.
          if (_initializing)
          {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          StructMember[] arrayOfStructMember = new StructMember[2];

          arrayOfStructMember[0] = new StructMember("tag", _orb().get_primitive_tc(TCKind.tk_ulong), null);

          // A bound of 0 makes the octet sequence unbounded.
          arrayOfStructMember[1] = new StructMember("profile_data", _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet)), null);

          // The members must stay in the order tag, profile_data, because read and write use that
          // order.
          _type = _orb().create_struct_tc(id(), "FirewallMechanism", arrayOfStructMember);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:org.omg/Firewall/FirewallMechanism:1.0";
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so type() declares nothing.
   */
  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
