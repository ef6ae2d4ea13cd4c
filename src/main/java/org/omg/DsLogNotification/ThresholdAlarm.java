/*
 * Plain data struct for one threshold alarm; ThresholdAlarmHelper marshals its public fields in
 * declaration order.
 */
package org.omg.DsLogNotification;

public final class ThresholdAlarm
  implements org.omg.CORBA.portable.IDLEntity
{
  public org.omg.DsLogAdmin.Log logref;

  public int id;

  public long time;

  public short crossed_value;


  public short observed_value;


  public short perceived_severity;


  public ThresholdAlarm()
  {
  }

  /**
   * Stores each argument as given; the empty constructor leaves logref null and all numbers zero.
   */
  public ThresholdAlarm(org.omg.DsLogAdmin.Log logref,int id,long time,short crossed_value,short observed_value,short perceived_severity)
  {
    this.logref = logref;
    this.id = id;
    this.time = time;
    this.crossed_value = crossed_value;
    this.observed_value = observed_value;
    this.perceived_severity = perceived_severity;
  }
};
