package com.mivotro.vbroker.interceptor;

import org.omg.PortableServer.ForwardRequest;

/**
 * Unchecked carrier of a location forward, so it can pass through the protocol connectors whose
 * methods declare no exceptions; forward() gives the request to forward to.
 */
public class RuntimeForwardRequest extends RuntimeException {

	private ForwardRequest _forward;

	public RuntimeForwardRequest(org.omg.CORBA.Object forward_reference) {
		super("Forward request");
		// Built once here, so forward() returns the same ForwardRequest every time for this
		// exception.
		_forward = new ForwardRequest(forward_reference);
	}

	public ForwardRequest forward() {
		return _forward;
	}
}
