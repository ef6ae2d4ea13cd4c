/*
 * Innermost link of a client TimeI wrapper chain: each attribute getter, setter and reset forwards
 * to the matching _vis_ method of the stub, which carries out the call instead of passing it to a
 * next link.
 */
package org.omg.FriendlyTime;

public class _clientTimeIStubObjectWrapper extends TimeIObjectWrapper 
{
	private _TimeIStub _stub;

	public _clientTimeIStubObjectWrapper() {
		super();
		this._stub = null;
	}


	/**
	 * Must be called before any operation; until then _stub is null and every forwarding call
	 * fails with a NullPointerException.
	 */
	public void _set_stub(_TimeIStub stub) {
		_stub = stub;
	}

	public short year() {
		return _stub._vis_year();
	}
public void year(short new_year) {
	_stub._vis_year(new_year);
}

	public short month() {
		return _stub._vis_month();
	}
public void month(short new_month) {
	_stub._vis_month(new_month);
}

	public short day() {
		return _stub._vis_day();
	}
public void day(short new_day) {
	_stub._vis_day(new_day);
}

	public short hour() {
		return _stub._vis_hour();
	}
public void hour(short new_hour) {
	_stub._vis_hour(new_hour);
}

	public short minute() {
		return _stub._vis_minute();
	}
public void minute(short new_minute) {
	_stub._vis_minute(new_minute);
}

	public short second() {
		return _stub._vis_second();
	}
public void second(short new_second) {
	_stub._vis_second(new_second);
}

	public short microsecond() {
		return _stub._vis_microsecond();
	}
public void microsecond(short new_microsecond) {
	_stub._vis_microsecond(new_microsecond);
}

	public long time() {
		return _stub._vis_time();
	}
public void time(long new_time) {
	_stub._vis_time(new_time);
}

	public void reset() {
		_stub._vis_reset();
	}
}
