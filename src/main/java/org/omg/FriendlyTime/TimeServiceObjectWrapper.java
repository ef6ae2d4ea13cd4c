/*
 * Base for the links in a TimeService wrapper chain: by default each operation passes the call to
 * the next link, and subclasses override the operations they intercept. getTarget and getLocation
 * tell a subclass which reference the chain serves and whether it runs on the client or the
 * server.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.interceptor.Location;

import org.omg.CORBA.ORB;

public abstract class TimeServiceObjectWrapper implements org.omg.FriendlyTime.TimeServiceOperations {

	protected TimeServiceOperations _next;

	/**
	 * A stub target marks a client chain. A servant target marks a server chain, and its reference
	 * comes from _this_object. Returning this lets composeChain link in the next wrapper.
	 */
	public TimeServiceOperations _set_next(ORB orb, TimeServiceOperations wrapper, TimeServiceOperations target) {
		_next = wrapper;

		if (target instanceof org.omg.CORBA.Object) {
					_location = Location.CLIENT;
			_target = (TimeService)target;
		} else {
					_location = Location.SERVER;
			_target = TimeServiceHelper.narrow(((org.omg.PortableServer.Servant)target)._this_object());
		}
		return this;
	}

	protected TimeService getTarget() {
		return _target;
	}

	protected Location getLocation() {
		return _location;
	}

	private TimeService _target;
	private Location _location;

	public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable {
		return _next.universal_time();
	}
	public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable {
		return _next.secure_universal_time();
	}
	public org.omg.CosTime.UTO new_universal_time(long low, long high, short inaccuracy) {
		return _next.new_universal_time(low,high,inaccuracy);
	}
	public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {
		return _next.uto_from_utc(utc);
	}
	public org.omg.CosTime.TIO new_interval(long lower, long upper) {
		return _next.new_interval(lower,upper);
	}

	public org.omg.FriendlyTime.TimeI time() {
		return _next.time();
	}
}
