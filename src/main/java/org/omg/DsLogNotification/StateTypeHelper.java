/*
 * Marshals the StateType alias, a Java short carried as an IDL unsigned short, and builds its
 * alias TypeCode once on demand. read, write, insert and extract all move the raw 16 bits, so a
 * value above 32767 shows up negative in Java.
 */
package org.omg.DsLogNotification;

public final class StateTypeHelper
{

  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  

  public static short read(org.omg.CORBA.portable.InputStream _in)
  {
    short value = 0;
    value = _in.read_ushort();
    return value;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream _out,short value)
  {
    _out.write_ushort(value);
  }
  
  public static void insert(org.omg.CORBA.Any _a,short _v)
  {
    _a.type(type());
    _a.insert_ushort(_v);
  }
  
  public static short extract(org.omg.CORBA.Any _a)
  {
    return _a.extract_ushort();
  }
  
  private static boolean _initializing;

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      // Built lazily under a lock on the TypeCode Class object; no recursion guard is needed
      // because an alias of a primitive has no members that could refer back.
      synchronized(org.omg.DsLogNotification.StateTypeHelper.typeCodeClass != null ? org.omg.DsLogNotification.StateTypeHelper.typeCodeClass : (org.omg.DsLogNotification.StateTypeHelper.typeCodeClass = org.omg.DsLogNotification.StateTypeHelper.classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          // The alias wraps the primitive ushort TypeCode under this helper's repository ID and
          // the name StateType.
          org.omg.CORBA.TypeCode _orbType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
          _type = _orb().create_alias_tc(org.omg.DsLogNotification.StateTypeHelper.id(),"StateType",_orbType);
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/DsLogNotification/StateType:1.0";
  }

  static java.lang.Class classForName (java.lang.String s) {
    try {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
  static java.lang.Class typeCodeClass;
  
};
