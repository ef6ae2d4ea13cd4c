/*
 * A checked CORBA user exception with one string field, name, whose message starts with the
 * repository id from InvalidPropertyHelper. On the wire the helper sends that id and then name.
 * toString and equals look only at name, so two instances with different messages but the same
 * name compare equal.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

import org.omg.CORBA.UserException;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgentEx.InvalidProperty"
 */

public final class InvalidProperty extends UserException
{
	/**
	 * Null unless set. toString prints a set value in quotes, e.g. name="host", and an unset one
	 * as name=null, because StringBuffer.append writes a null String as the text null.
	 */
	public String name;

	public InvalidProperty()
	{
		super(InvalidPropertyHelper.id());
	}

	public InvalidProperty(String name)
	{
		this();
		this.name = name;
	}

	/**
	 * The message is the id, a space, then the reason; reason "bad" gives the id followed by "
	 * bad".
	 */
	public InvalidProperty(String _reason, String name)
	{
		super(InvalidPropertyHelper.id() + " " + _reason);
		this.name = name;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer ("exception com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty {");
		buffer.append ("\n");
		buffer.append ("java.lang.String name=");
		buffer.append (name != null ? ("\"" + name + "\"" ) : null);
		buffer.append ("\n");
		buffer.append ("}");
		return buffer.toString();
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof InvalidProperty)
		{
			InvalidProperty temp = (InvalidProperty)obj;
			boolean _EQ = true;
			// Two null names count as equal; otherwise both must be non-null and equal by
			// String.equals.
			_EQ = ((this.name == temp.name) || (this.name != null && temp.name != null) && (this.name.equals(temp.name)));
			return _EQ;
		}
		else
			return false;
	}


}
