/*
 * Marshals the Threshold alias as a Java short sent as an IDL unsigned short, and lazily builds an
 * alias TypeCode over the one returned by org.omg.DsLogAdmin.ThresholdHelper. It supplies the
 * TypeCode for the two threshold members of ThresholdAlarm.
 */
package org.omg.DsLogNotification;

public final class ThresholdHelper
{

  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  

  public static short read(org.omg.CORBA.portable.InputStream _in)
  {
    short value = 0;
    // A ushort of 65535 on the wire comes back as -1 in the Java short.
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
    _a.type(org.omg.DsLogAdmin.ThresholdHelper.type());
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
      synchronized(org.omg.DsLogNotification.ThresholdHelper.typeCodeClass != null ? org.omg.DsLogNotification.ThresholdHelper.typeCodeClass : (org.omg.DsLogNotification.ThresholdHelper.typeCodeClass = org.omg.DsLogNotification.ThresholdHelper.classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          // The content TypeCode comes from the DsLogAdmin helper, so this alias nests that
          // TypeCode rather than the primitive ushort one.
          org.omg.CORBA.TypeCode _orbType = org.omg.DsLogAdmin.ThresholdHelper.type();
          _type = _orb().create_alias_tc(org.omg.DsLogNotification.ThresholdHelper.id(),"Threshold",_orbType);
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/DsLogNotification/Threshold:1.0";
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
