/*
 * Marshals the TimeT alias as a Java long carried as an IDL unsigned long long, and builds a
 * lazily cached alias TypeCode over the one from org.omg.TimeBase.TimeTHelper. StateChangeHelper
 * and ThresholdAlarmHelper use it for their time members.
 */
package org.omg.DsLogNotification;

public final class TimeTHelper
{

  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  

  public static long read(org.omg.CORBA.portable.InputStream _in)
  {
    long value = 0;
    // All 64 bits pass through unchanged; a wire value of 2^63 or more reads as a negative long,
    // so 2^63 becomes Long.MIN_VALUE.
    value = _in.read_ulonglong();
    return value;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream _out,long value)
  {
    _out.write_ulonglong(value);
  }
  
  public static void insert(org.omg.CORBA.Any _a,long _v)
  {
    _a.type(type());
    _a.type(org.omg.TimeBase.TimeTHelper.type());
    _a.insert_ulonglong(_v);
  }
  
  public static long extract(org.omg.CORBA.Any _a)
  {
    return _a.extract_ulonglong();
  }
  
  private static boolean _initializing;

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      synchronized(org.omg.DsLogNotification.TimeTHelper.typeCodeClass != null ? org.omg.DsLogNotification.TimeTHelper.typeCodeClass : (org.omg.DsLogNotification.TimeTHelper.typeCodeClass = org.omg.DsLogNotification.TimeTHelper.classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          org.omg.CORBA.TypeCode _orbType = org.omg.TimeBase.TimeTHelper.type();
          _type = _orb().create_alias_tc(org.omg.DsLogNotification.TimeTHelper.id(),"TimeT",_orbType);
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/DsLogNotification/TimeT:1.0";
  }

  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so type() can
   * call this in its lock expression without a throws clause.
   */
  static java.lang.Class classForName (java.lang.String s) {
    try {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
  static java.lang.Class typeCodeClass;
  
};
