/*
 * Innermost link of the client TimeService chain, created by
 * TimeServiceHelper.createClientObjectWrapper around the stub passed to _set_stub.
 */
package org.omg.FriendlyTime;

public class _clientTimeServiceStubObjectWrapper extends TimeServiceObjectWrapper 
{
	private _TimeServiceStub _stub;

	public _clientTimeServiceStubObjectWrapper() {
		super();
		this._stub = null;
	}


	public void _set_stub(_TimeServiceStub stub) {
		_stub = stub;
	}

	/**
	 * Overrides the operations to call the stub's _vis_ methods, because the helper never calls
	 * _set_next on this link and the inherited forwarding would reach a null _next.
	 */
	public org.omg.FriendlyTime.TimeI time() {
		return _stub._vis_time();
	}

	public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable {
		return _stub._vis_universal_time();
	}

	public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable {
		return _stub._vis_secure_universal_time();
	}

	public org.omg.CosTime.UTO new_universal_time(long low, long high, short inaccuracy) {
		return _stub._vis_new_universal_time(low, high, inaccuracy);
	}

	public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {
		return _stub._vis_uto_from_utc(utc);
	}

	public org.omg.CosTime.TIO new_interval(long lower, long upper) {
		return _stub._vis_new_interval(lower, upper);
	}

}
