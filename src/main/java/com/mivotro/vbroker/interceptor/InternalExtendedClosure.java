package com.mivotro.vbroker.interceptor;

/**
 * Closure the ORB keeps for itself per request: the request data and the interception point the
 * request has reached.
 */
public class InternalExtendedClosure extends ExtendedClosure {

	public RequestInfo reqInfo;

	/**
	 * Stays 0, and reqInfo stays null, until the ORB sets them.
	 */
	public int state;

	public InternalExtendedClosure() {
	}
}
