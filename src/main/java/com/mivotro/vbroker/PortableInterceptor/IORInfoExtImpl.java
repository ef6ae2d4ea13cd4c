package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.POA;

/**
 * IORInfo of one POA; the server request interceptors added through it are kept in
 * scoped_server_pi, which the POA installs for its own requests only.
 */
public class IORInfoExtImpl extends IORInfoImpl implements IORInfoExt {

	/**
	 * Public so the POA can read the collected interceptors and install them for its own requests.
	 */
	public UnGuardedVector scoped_server_pi = new UnGuardedVector();

	public IORInfoExtImpl(org.omg.CORBA.ORB orb, POA poa) {
		super(orb, poa);
	}

	/**
	 * Like add_ior_component, refused once the components are established (opcode 11).
	 */
	public void add_server_request_interceptor(ServerRequestInterceptor interceptor) {
		// Same opcode and minor code that make add_ior_component refuse.
		if (opcode == 11)
			throw new BAD_INV_ORDER("Attribute Invalid",
				1330446350,
				CompletionStatus.COMPLETED_NO);
		// Kept in the order added.
		scoped_server_pi.addElement(interceptor);
	}
}
