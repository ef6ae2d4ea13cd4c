/*
 * Base class for one link in a TimeI wrapper chain. Each operation only forwards to the next link,
 * so a subclass overrides just the calls it intercepts.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.interceptor.Location;

/**
 * This class should be extended by Object Wrappers for object references of following interface:
 * IDL:omg.org/FriendlyTime/TimeI:1.0
 */
public abstract class TimeIObjectWrapper implements TimeIOperations
{
protected TimeIOperations _next;
private TimeI _target;
private Location _location;
/**
 * composeChain calls this on each new instance. A target that is a CORBA object marks a client
 * chain around a stub. Otherwise the target is a servant, whose reference is narrowed to TimeI.
 * Returning this lets the caller use the wrapper as the next link.
 */
public TimeIOperations _set_next(org.omg.CORBA.ORB orb,TimeIOperations next,TimeIOperations target) {
_next=next;
if(target instanceof org.omg.CORBA.Object) {
_location=Location.CLIENT;
_target=(TimeI)target;
}
else {
_location=Location.SERVER;
_target=TimeIHelper.narrow(((org.omg.PortableServer.Servant)target)._this_object());
}
return this;
}
protected TimeI getTarget() {
return _target;
}
protected Location getLocation() {
return _location;
}
/**
 * _next must be set by _set_next before any call, or this throws NullPointerException.
 */
public short
	year()
{
return _next.
	year();
}
public void
	year(short val)
{
_next.
	year(val);
}
public short
	month()
{
return _next.
	month();
}
public void
	month(short val)
{
_next.
	month(val);
}
public short
	day()
{
return _next.
	day();
}
public void
	day(short val)
{
_next.
	day(val);
}
public short
	hour()
{
return _next.
	hour();
}
public void
	hour(short val)
{
_next.
	hour(val);
}
public short
	minute()
{
return _next.
	minute();
}
public void
	minute(short val)
{
_next.
	minute(val);
}
public short
	second()
{
return _next.
	second();
}
public void
	second(short val)
{
_next.
	second(val);
}
public short
	microsecond()
{
return _next.
	microsecond();
}
public void
	microsecond(short val)
{
_next.
	microsecond(val);
}
public long
	time()
{
return _next.
	time();
}
public void
	time(long val)
{
_next.
	time(val);
}

public void
	reset()
{
_next.
	reset();
}

} // class TimeIObjectWrapper
