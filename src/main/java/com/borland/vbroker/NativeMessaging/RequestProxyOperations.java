/*
 * Declares request proxy operations: reading its properties and receiver, polling up to a given
 * count of results, destroying one request by tag, and destroying the proxy.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;

import org.omg.CORBA.NameValuePair;

public interface RequestProxyOperations 
{
	NameValuePair[] properties();
	org.omg.CORBA.Object the_receiver();
	byte[][] poll(int max_count, boolean wait_for_completion)
		throws PollingGroupIsEmpty;
	void destroy_request(byte[] tag)
		throws RequestNotExist;
	void destroy(boolean wait_for_completion);
}
