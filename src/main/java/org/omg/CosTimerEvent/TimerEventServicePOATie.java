/*
 * Lets an object that only implements TimerEventServiceOperations act as the timer-service
 * servant: the inherited skeleton unmarshals each request and calls the tie's methods, which
 * forward to the delegate. An optional POA from the constructor replaces the default one the
 * servant reports.
 */
package org.omg.CosTimerEvent;

public class TimerEventServicePOATie
    extends org.omg.CosTimerEvent.TimerEventServicePOA
{
    private org.omg.CosTimerEvent.TimerEventServiceOperations _delegate;
    private org.omg.PortableServer.POA _poa;
    public TimerEventServicePOATie(org.omg.CosTimerEvent.TimerEventServiceOperations delegate) {
        _delegate = delegate;
    }

    public TimerEventServicePOATie(org.omg.CosTimerEvent.TimerEventServiceOperations delegate, org.omg.PortableServer.POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public org.omg.CosTimerEvent.TimerEventServiceOperations _delegate() {
        return _delegate;
    }

    /**
     * Swapping the delegate redirects all later requests; a null delegate makes each operation
     * throw NullPointerException.
     */
    public void _delegate(org.omg.CosTimerEvent.TimerEventServiceOperations delegate) {
        _delegate = delegate;
    }

    public org.omg.PortableServer.POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    public org.omg.CosTimerEvent.TimerEventHandler register(org.omg.CosEventComm.PushConsumer push_consumer, org.omg.CORBA.Any event_data) {
        return _delegate.register(push_consumer, event_data);
    }

    public void unregister(org.omg.CosTimerEvent.TimerEventHandler timer_event_handler) {
        _delegate.unregister(timer_event_handler);
    }

    public org.omg.CosTime.UTO event_time(org.omg.CosTimerEvent.TimerEventT event) {
        return _delegate.event_time(event);
    }
}
