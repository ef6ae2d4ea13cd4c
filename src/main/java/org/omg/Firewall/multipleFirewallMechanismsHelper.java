package org.omg.Firewall;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals the content of a TAG_FIREWALL_TRANS component: a 32-bit count followed by each
 * FirewallMechanism.
 */
public final class multipleFirewallMechanismsHelper
{
  private static TypeCode _type;
  static Class typeCodeClass;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static FirewallMechanism[] read(InputStream paramInputStream) {
    int i = paramInputStream.read_long();
    // A negative count read from the stream is refused before anything is allocated.
    if (i < 0) {
      throw new MARSHAL("Invalid sequence length");
    }
    if (i == 0) {
      // Every empty read returns the same shared zero-length array.
      return EMPTY_LIST;
    }
    // The initial capacity is capped at 16, so a large declared count does not allocate up front;
    // the list grows only as elements are read.
    ArrayList localArrayList = new ArrayList(Math.min(i, 16));
    for (int j = 0; j < i; j++) {
      localArrayList.add(FirewallMechanismHelper.read(paramInputStream));
    }
    return (FirewallMechanism[])localArrayList.toArray(new FirewallMechanism[localArrayList.size()]);
  }

  public static void write(OutputStream paramOutputStream, FirewallMechanism[] paramArrayOfFirewallMechanism) {
    if (paramArrayOfFirewallMechanism == null) {
      throw new BAD_PARAM("Null parameter");
    }
    // The count goes out first. A null element throws only after the count and the earlier
    // elements are already on the stream.
    paramOutputStream.write_long(paramArrayOfFirewallMechanism.length);
    for (int i = 0; i < paramArrayOfFirewallMechanism.length; i++) {
      if (paramArrayOfFirewallMechanism[i] == null) {
        throw new BAD_PARAM("Invalid array length");
      }
      FirewallMechanismHelper.write(paramOutputStream, paramArrayOfFirewallMechanism[i]);
    }
  }

  public static TypeCode type()
  {
    if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      // The lock is the TypeCode class object, which the other helpers here also lock, so type
      // codes are built one at a time.
      synchronized (localClass) {
        if (_type == null)
        {
          // Bound 0 makes the sequence unbounded.
          TypeCode localTypeCode = _orb().create_sequence_tc(0, FirewallMechanismHelper.type());

          // The alias wraps the sequence so the TypeCode carries this repository id.
          _type = _orb().create_alias_tc(id(), "multipleFirewallMechanisms", localTypeCode);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/multipleFirewallMechanisms:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  public static final FirewallMechanism[] EMPTY_LIST = new FirewallMechanism[0];
}
