package com.mivotro.vbroker.interceptor;

/**
 * A service the ORB loads by class name while it starts: init when the ORB sets the services up,
 * init_complete once the ORB is initialized, shutdown when it shuts down.
 */
public interface ServiceLoader {

	/**
	 * Called before the ORB finishes initializing; Init registers its managers here.
	 */
	public void init(org.omg.CORBA.ORB orb);

	public void init_complete(org.omg.CORBA.ORB orb);

	public void shutdown(org.omg.CORBA.ORB orb);
}
