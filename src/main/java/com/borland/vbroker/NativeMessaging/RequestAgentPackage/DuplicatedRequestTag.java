/*
 * A CORBA user exception with no fields. Its message is the repository id from
 * DuplicatedRequestTagHelper, optionally followed by a space and a reason. toString ignores the
 * message and prints the class name with empty braces.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.UserException;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgent.DuplicatedRequestTag"
 */

public final class DuplicatedRequestTag extends UserException
{

	public DuplicatedRequestTag()
	{
		super(DuplicatedRequestTagHelper.id());
	}

	public DuplicatedRequestTag(String _reason)
	{
		super(DuplicatedRequestTagHelper.id() + " " + _reason);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer ("exception com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag {");
		buffer.append ("}");
		return buffer.toString();
	}



}
