/*
 * Declares the timer handler's operations: status, reading and setting the timer, cancelling it
 * and attaching user data.
 */
package org.omg.CosTimerEvent;

public interface TimerEventHandlerOperations  {
  org.omg.CosTimerEvent.EventStatus status ();
  /**
   * time_set returns a boolean and fills the holder as an out parameter.
   */
  boolean time_set (org.omg.CosTime.UTOHolder time);
  void set_timer (org.omg.CosTimerEvent.TimeType time_type, org.omg.CosTime.UTO time) ;
  boolean cancel_timer ();
  void set_data (org.omg.CORBA.Any user_data_);
}
