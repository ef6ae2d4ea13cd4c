package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.Location;

import org.omg.CORBA.ORB;

/**
 * Base for interceptor-style wrappers; every operation forwards to _next unless a subclass
 * overrides it.
 */
public abstract class TimeServiceObjectWrapper implements TimeServiceOperations
{

	/**
	 * A subclass that overrides an operation must call _next itself to keep the rest of the chain
	 * running.
	 */
	protected TimeServiceOperations _next;
	private TimeService _target;
	private Location _location;

	/**
	 * A CORBA Object target means client side; anything else must be a Servant. Returns this so
	 * composeChain can link the next layer.
	 */
	public TimeServiceOperations _set_next (ORB orb,TimeServiceOperations next,TimeServiceOperations target) {
		_next = next;
		if (target instanceof org.omg.CORBA.Object) {
			_location = Location.CLIENT;
			_target = (TimeService)target;
		}
		else {
			_location = Location.SERVER;
			_target = TimeServiceHelper.narrow(((org.omg.PortableServer.Servant)target)._this_object());
		}
		return this;
	}

	/**
	 * On the client side this is the stub; on the server side it is a reference narrowed from the
	 * servant.
	 */
	protected TimeService getTarget () {
		return _target;
	}

	protected Location getLocation () {
		return _location;
	}

	public UTO universal_time() throws TimeUnavailable
	{
		return _next.universal_time();
	}

	public UTO secure_universal_time() throws TimeUnavailable
	{
		return _next.secure_universal_time();
	}

	public UTO new_universal_time(long time, long inaccuracy, short tdf)
	{
		return _next.new_universal_time(time, inaccuracy, tdf);
	}

	public UTO uto_from_utc(org.omg.TimeBase.UtcT utc)
	{
		return _next.uto_from_utc(utc);
	}

	public TIO new_interval(long lower, long upper)
	{
		return _next.new_interval(lower, upper);
	}

}
