package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;

/**
 * Operations shared by the stub and the servant; properties and the_receiver are read-only IDL
 * attributes.
 */
public interface RequestProxyOperations {
	public org.omg.CORBA.NameValuePair[] properties();
	public org.omg.CORBA.Object the_receiver();
	/**
	 * Throws PollingGroupIsEmpty when there is nothing to poll.
	 */
	public byte[][] poll(int arg0, boolean arg1) throws PollingGroupIsEmpty;
	public void destroy_request(byte[] arg0) throws RequestNotExist;
	public void destroy(boolean arg0);
}
