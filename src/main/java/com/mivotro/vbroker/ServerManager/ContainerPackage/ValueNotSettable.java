/*
 * A CORBA user exception with no fields. Its message begins with the repository id that
 * ValueNotSettableHelper returns.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueNotSettable extends org.omg.CORBA.UserException
{
	public ValueNotSettable()
	{
		super(ValueNotSettableHelper.id());
	}

	public ValueNotSettable(String s)
	{
		// Any detail text is appended after one space. toString ignores the message and prints
		// only the type name.
		super(ValueNotSettableHelper.id() + " " + s);
	}


  public String toString()
  {
    StringBuffer strbuf = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable {");
    strbuf.append("}");

    return strbuf.toString();
  }


}
