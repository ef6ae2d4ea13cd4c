/*
 * A CORBA user exception with no fields, identified by RequestNotExistHelper's repository id. The
 * id is the message, followed by a space and the reason when one is passed. toString shows only
 * the class name and empty braces.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.UserException;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgent.RequestNotExist"
 */

public final class RequestNotExist extends UserException
{

	public RequestNotExist()
	{
		super(RequestNotExistHelper.id());
	}

	public RequestNotExist(String _reason)
	{
		super(RequestNotExistHelper.id() + " " + _reason);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer ("exception com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist {");
		buffer.append ("}");
		return buffer.toString();
	}



}
