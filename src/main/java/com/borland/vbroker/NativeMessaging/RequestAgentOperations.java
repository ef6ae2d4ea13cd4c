/*
 * Declares the core request agent operations: creating a request object from a description,
 * rejecting a duplicate tag; polling a named group within a timeout; and destroying a request
 * object.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;

public interface RequestAgentOperations
{
	org.omg.CORBA.Object create_request(RequestDesc request_desc)
		throws DuplicatedRequestTag;
	byte[][] poll(String polling_group, int timeout, boolean return_all_tags)
		throws PollingGroupIsEmpty;
	void destroy_request(org.omg.CORBA.Object request_object)
		throws RequestNotExist;
}
