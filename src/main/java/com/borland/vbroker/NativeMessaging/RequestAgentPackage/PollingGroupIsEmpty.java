/*
 * A CORBA user exception with no fields. Its message is PollingGroupIsEmptyHelper's repository id,
 * plus a space and the reason when one is given. toString prints just the class name and empty
 * braces, whatever the message.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.UserException;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgent.PollingGroupIsEmpty"
 */

public final class PollingGroupIsEmpty extends UserException
{

	public PollingGroupIsEmpty()
	{
		super(PollingGroupIsEmptyHelper.id());
	}

	public PollingGroupIsEmpty(String _reason)
	{
		super(PollingGroupIsEmptyHelper.id() + " " + _reason);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer ("exception com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty {");
		buffer.append ("}");
		return buffer.toString();
	}



}
