/*
 * Declares paired getters and setters for the wait timeout, cookie and request tag, read-only
 * reply status queries, a suppress-mode switch, and context push and pop.
 */
package com.borland.vbroker.NativeMessaging;

public interface CurrentOperations 
{
	void suppress_mode(boolean is_suppress);
	int	wait_timeout();
	void wait_timeout(int a_timeout);
	byte[] the_cookie();
	void the_cookie(byte[] a_cookie);
	byte[] request_tag();
	void request_tag(byte[] a_tag);
	org.omg.CORBA.Object the_poller();
	boolean reply_not_available();
	boolean no_more_reply();
	String	replier_name();
	void push_context();
	void pop_context();
}
