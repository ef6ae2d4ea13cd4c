/*
 * Extends the request agent operations with a read-only property list and a factory that creates a
 * request proxy, rejecting bad properties with InvalidProperty.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;

import org.omg.CORBA.NameValuePair;

public interface RequestAgentExOperations extends com.borland.vbroker.NativeMessaging.RequestAgentOperations
{
	NameValuePair[] properties();
	RequestProxy create_request_proxy(org.omg.CORBA.Object request, String senderName, ReplyRecipient recipient, NameValuePair[] properties)
		throws InvalidProperty;	
}
