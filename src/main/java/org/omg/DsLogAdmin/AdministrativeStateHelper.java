/*
 * Marshals AdministrativeState as its 32-bit ordinal, moves it into and out of Any values, and
 * builds its enum TypeCode lazily, once.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class AdministrativeStateHelper
{

  /**
   * An ordinal outside 0..1 fails with BAD_PARAM from from_int, so a bad value never reaches the
   * caller.
   */
  public static AdministrativeState read (org.omg.CORBA.portable.InputStream in)
  {
    return AdministrativeState.from_int(in.read_long());
  }
  
  

  public static void write (org.omg.CORBA.portable.OutputStream out, AdministrativeState u)
  {
    // A null value is rejected with BAD_PARAM before anything is written.
    if (u == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    out.write_long(u.value());
  }
    
  public static void insert(org.omg.CORBA.Any any, AdministrativeState u)
  {
	// Marshals into a scratch stream, then loads that stream into the Any together with the enum
	// TypeCode, replacing the Any's previous contents.
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
    write(out,u);
    any.read_value(out.create_input_stream(), type());
  }
    
  public static AdministrativeState extract(org.omg.CORBA.Any any)
  {
    return read(any.create_input_stream());
  }
    
  private static ORB _orb()
  {
    // try to obtain the current orb
    return (ORB.init());
  }

  private static TypeCode _type;
  public static TypeCode type()
  {
    // Double-checked lazy initialization: the outer check skips locking once the TypeCode is
    // built, and the inner check stops two threads from building it twice. The TypeCode class
    // object serves as the lock.
    if (_type == null)
    {
      if (typeCodeClass == null)
        typeCodeClass = classForName("org.omg.CORBA.TypeCode");
      synchronized(typeCodeClass)
      {
	if (_type == null)
	{
	  // Member names are indexed by ordinal so they line up with from_int and with the values on
	  // the wire.
	  String[] enumMembers = new String[2];
	  enumMembers[AdministrativeState._locked] = "locked";
	  enumMembers[AdministrativeState._unlocked] = "unlocked";
		  _type = _orb().create_enum_tc(id(), "AdministrativeState", enumMembers);
	}
      }	  
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/DsLogAdmin/AdministrativeState:1.0";
  }

  private static boolean _initializing = false;

  static Class typeCodeClass;
    
  static Class classForName(String s) {
      try {
          return Class.forName(s);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
