/*
 * Streamable wrapper around a single ThresholdAlarm, used by ThresholdAlarmHelper.insert to place
 * the struct in an Any.
 */
package org.omg.DsLogNotification;

public final class ThresholdAlarmHolder
  implements org.omg.CORBA.portable.Streamable
{

  public ThresholdAlarm value;
  
  public ThresholdAlarmHolder()
  {
  }

  public ThresholdAlarmHolder(org.omg.DsLogNotification.ThresholdAlarm value)
  {
    this.value = value;
  }
  
  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    // Discards the previous value and keeps the struct freshly decoded from the stream.
    value = org.omg.DsLogNotification.ThresholdAlarmHelper.read(_in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    org.omg.DsLogNotification.ThresholdAlarmHelper.write(_out,value);
  }
  
  public org.omg.CORBA.TypeCode _type()
  {
    return org.omg.DsLogNotification.ThresholdAlarmHelper.type();
  }

}
