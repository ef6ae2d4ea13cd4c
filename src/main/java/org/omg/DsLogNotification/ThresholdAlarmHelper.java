/*
 * Marshals ThresholdAlarm structs to CDR streams and Any values and builds their six-member struct
 * TypeCode once. write emits logref, id, time, then the three 16-bit values in that order, and
 * read consumes them in the same order, matching the member array in type(). insert hands the
 * struct to ThresholdAlarmHolder, which calls back into write and type(). The cached TypeCode
 * lives in a static field shared by every caller.
 */
package org.omg.DsLogNotification;

public final class ThresholdAlarmHelper
{

  private static boolean _inited = false;

  private static boolean _initing = false;
  
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  

  public static org.omg.DsLogNotification.ThresholdAlarm read(org.omg.CORBA.portable.InputStream _in)
  {
    org.omg.DsLogNotification.ThresholdAlarm value = new org.omg.DsLogNotification.ThresholdAlarm();
    value.logref = org.omg.DsLogAdmin.LogHelper.read(_in);
    value.id = _in.read_ulong();
    // Reads follow wire order: the three 2-byte fields come after the 8-byte time, so swapping any
    // two of the ushort reads would silently exchange crossed_value, observed_value and
    // perceived_severity.
    value.time = _in.read_ulonglong();
    value.crossed_value = _in.read_ushort();
    value.observed_value = _in.read_ushort();
    value.perceived_severity = _in.read_ushort();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out,org.omg.DsLogNotification.ThresholdAlarm value)
  {
    org.omg.DsLogAdmin.LogHelper.write(_out,value.logref);
    _out.write_ulong(value.id);
    _out.write_ulonglong(value.time);
    _out.write_ushort(value.crossed_value);
    _out.write_ushort(value.observed_value);
    _out.write_ushort(value.perceived_severity);
  }

  public static void insert(org.omg.CORBA.Any _a,org.omg.DsLogNotification.ThresholdAlarm _v)
  {
    _a.insert_Streamable(new org.omg.DsLogNotification.ThresholdAlarmHolder(_v));
  }
  
  public static org.omg.DsLogNotification.ThresholdAlarm extract(org.omg.CORBA.Any _a)
  {
    // Decodes the Any's contents by running read over its input stream, so it relies on the Any
    // holding this struct's layout.
    return read(_a.create_input_stream());
  }
  
  private static boolean _initializing;

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      synchronized(org.omg.DsLogNotification.ThresholdAlarmHelper.typeCodeClass != null ? org.omg.DsLogNotification.ThresholdAlarmHelper.typeCodeClass : (org.omg.DsLogNotification.ThresholdAlarmHelper.typeCodeClass = org.omg.DsLogNotification.ThresholdAlarmHelper.classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          // a reference back to this struct while it is still being built
          if (_initializing) {
            return _orb().create_recursive_tc( id() );
          } 
          // Raised before building members so a nested type() call on this thread returns a
          // recursive TypeCode by repository ID; lowered once _type is set.
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[6];
          _members[0] = new org.omg.CORBA.StructMember("logref",org.omg.DsLogNotification.LogHelper.type(),null);
          _members[1] = new org.omg.CORBA.StructMember("id",org.omg.DsLogNotification.LogIdHelper.type(),null);
          _members[2] = new org.omg.CORBA.StructMember("time",org.omg.DsLogNotification.TimeTHelper.type(),null);
          // crossed_value and observed_value share the Threshold alias TypeCode, while
          // perceived_severity uses its own alias.
          _members[3] = new org.omg.CORBA.StructMember("crossed_value",org.omg.DsLogNotification.ThresholdHelper.type(),null);
          _members[4] = new org.omg.CORBA.StructMember("observed_value",org.omg.DsLogNotification.ThresholdHelper.type(),null);
          _members[5] = new org.omg.CORBA.StructMember("perceived_severity",org.omg.DsLogNotification.PerceivedSeverityTypeHelper.type(),null);
          _type = _orb().create_struct_tc(org.omg.DsLogNotification.ThresholdAlarmHelper.id(),"ThresholdAlarm",_members);
          _initializing = false;
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/DsLogNotification/ThresholdAlarm:1.0";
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
