package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;

public interface RequestAgentOperations
{
	org.omg.CORBA.Object create_request(RequestDesc request_desc)
		throws DuplicatedRequestTag;
	/**
	 * Returns at most max_count reply tags for the group; when wait_for_completion is false it may
	 * return fewer without blocking.
	 */
	byte[][] poll(String group_name, int max_count, boolean wait_for_completion)
		throws PollingGroupIsEmpty;
	void destroy_request(org.omg.CORBA.Object request)
		throws RequestNotExist;
}
