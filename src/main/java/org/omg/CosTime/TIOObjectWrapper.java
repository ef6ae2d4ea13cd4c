package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.Location;

import org.omg.CORBA.ORB;

/**
 * Base for interceptor-style wrappers; every operation forwards to _next unless a subclass
 * overrides it.
 */
public abstract class TIOObjectWrapper implements TIOOperations
{

	/**
	 * Each forwarding method below calls _next, so _set_next must run before any operation; an
	 * override that skips _next ends the chain there.
	 */
	protected TIOOperations _next;
	private TIO _target;
	private Location _location;

	/**
	 * A CORBA Object target means client side; anything else must be a Servant. Returns this so
	 * composeChain can link the next layer.
	 */
	public TIOOperations _set_next (ORB orb,TIOOperations next,TIOOperations target) {
		_next = next;
		if (target instanceof org.omg.CORBA.Object) {
			_location = Location.CLIENT;
			_target = (TIO)target;
		}
		else {
			_location = Location.SERVER;
			_target = TIOHelper.narrow(((org.omg.PortableServer.Servant)target)._this_object());
		}
		return this;
	}

	/**
	 * On the client side this is the stub; on the server side it is a reference narrowed from the
	 * servant's own object.
	 */
	protected TIO getTarget () {
		return _target;
	}

	protected Location getLocation () {
		return _location;
	}

	public org.omg.TimeBase.IntervalT time_interval()
	{
		return _next.time_interval();
	}

	public OverlapType spans(UTO uto, TIOHolder overlap)
	{
		return _next.spans(uto, overlap);
	}

	public OverlapType overlaps(TIO interval, TIOHolder overlap)
	{
		return _next.overlaps(interval, overlap);
	}

	public UTO time()
	{
		return _next.time();
	}

}
