package org.omg.FriendlyTime;

/**
 * This interface should be implemented by Object Wrappers for object references of following interface:
 * IDL:omg.org/FriendlyTime/TimeI:1.0
 */

public interface TimeIObjectWrapperOperations extends TimeIOperations
{
/**
 * The _vis_ methods are the entry points the skeleton dispatch calls. TimeIPOA routes each one
 * through the wrapper chain before the matching plain operation.
 */
public short _vis_year();
public void _vis_year(short val);
public short _vis_month();
public void _vis_month(short val);
public short _vis_day();
public void _vis_day(short val);
public short _vis_hour();
public void _vis_hour(short val);
public short _vis_minute();
public void _vis_minute(short val);
public short _vis_second();
public void _vis_second(short val);
public short _vis_microsecond();
public void _vis_microsecond(short val);
public long _vis_time();
public void _vis_time(long val);
public void _vis_reset();
} // interface TimeIObjectWrapperOperations
