/*
 * Base for interceptors in a UTO wrapper chain: every operation forwards unchanged to the next
 * link, so subclasses override only the calls they handle. _set_next records the next link and
 * whether the chain serves a client stub or a server servant.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.Location;

import org.omg.CORBA.ORB;

public abstract class UTOObjectWrapper implements UTOOperations
{

	protected UTOOperations _next;
	private UTO _target;
	private Location _location;

	/**
	 * A CORBA Object target is taken as a client stub, and anything else as a Servant whose
	 * reference is narrowed, so getTarget yields a UTO on both sides.
	 */
	public UTOOperations _set_next (ORB orb,UTOOperations next,UTOOperations target) {
		_next = next;
		if (target instanceof org.omg.CORBA.Object) {
			_location = Location.CLIENT;
			_target = (UTO)target;
		}
		else {
			_location = Location.SERVER;
			_target = UTOHelper.narrow(((org.omg.PortableServer.Servant)target)._this_object());
		}
		return this;
	}

	protected UTO getTarget () {
		return _target;
	}

	protected Location getLocation () {
		return _location;
	}

	public long time()
	{
		return _next.time();
	}

	public long inaccuracy()
	{
		return _next.inaccuracy();
	}

	public short tdf()
	{
		return _next.tdf();
	}

	public org.omg.TimeBase.UtcT utc_time()
	{
		return _next.utc_time();
	}

	public UTO absolute_time()
	{
		return _next.absolute_time();
	}

	public TimeComparison compare_time(ComparisonType comparison_type, UTO uto)
	{
		return _next.compare_time(comparison_type, uto);
	}

	public TIO time_to_interval(UTO uto)
	{
		return _next.time_to_interval(uto);
	}

	public TIO interval()
	{
		return _next.interval();
	}

}
