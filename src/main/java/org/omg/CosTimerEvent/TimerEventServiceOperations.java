/*
 * Declares the three timer-service operations that the skeleton dispatches to and the tie forwards
 * to its delegate.
 */
package org.omg.CosTimerEvent;

public interface TimerEventServiceOperations {
    org.omg.CosTimerEvent.TimerEventHandler register(org.omg.CosEventComm.PushConsumer push_consumer, org.omg.CORBA.Any event_data);

    void unregister(org.omg.CosTimerEvent.TimerEventHandler timer_event_handler);

    org.omg.CosTime.UTO event_time(org.omg.CosTimerEvent.TimerEventT event);
}
