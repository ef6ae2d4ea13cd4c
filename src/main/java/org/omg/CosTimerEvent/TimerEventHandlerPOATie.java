/*
 * Adapts any TimerEventHandlerOperations implementation into a POA servant by delegation, so the
 * implementation need not extend the generated skeleton. Each operation forwards its arguments
 * unchanged to the current delegate. A POA supplied at construction overrides the default POA the
 * servant reports.
 */
package org.omg.CosTimerEvent;

public class TimerEventHandlerPOATie extends org.omg.CosTimerEvent.TimerEventHandlerPOA {
	private org.omg.CosTimerEvent.TimerEventHandlerOperations _delegate;
	private org.omg.PortableServer.POA _poa;

	public TimerEventHandlerPOATie(org.omg.CosTimerEvent.TimerEventHandlerOperations delegate) {
		_delegate = delegate;
	}

	public TimerEventHandlerPOATie(org.omg.CosTimerEvent.TimerEventHandlerOperations delegate, org.omg.PortableServer.POA poa) {
		_delegate = delegate;
		_poa = poa;
	}

	public org.omg.CosTimerEvent.TimerEventHandlerOperations _delegate() {
		return _delegate;
	}

	/**
	 * Replacing the delegate affects every later call, since each operation reads the field
	 * afresh; a null delegate makes each operation throw NullPointerException.
	 */
	public void _delegate(org.omg.CosTimerEvent.TimerEventHandlerOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * _poa stays null when the one-argument constructor was used, so the Servant's inherited
	 * default applies.
	 */
	public org.omg.PortableServer.POA _default_POA() {
		if (_poa != null) {
			return _poa;
		} else {
			return super._default_POA();
		}
	}

	public org.omg.CosTimerEvent.EventStatus status() {
		return _delegate.status();
	}

	public boolean time_set(org.omg.CosTime.UTOHolder utc) {
		return _delegate.time_set(utc);
	}

	public void set_timer(org.omg.CosTimerEvent.TimeType time_type, org.omg.CosTime.UTO utc) {
		_delegate.set_timer(time_type, utc);
	}

	public boolean cancel_timer() {
		return _delegate.cancel_timer();
	}

	public void set_data(org.omg.CORBA.Any event_data) {
		_delegate.set_data(event_data);
	}
}
