/*
 * A CORBA user exception with no fields. Its message starts with the repository id from
 * ValueInvalidHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueInvalid extends org.omg.CORBA.UserException
{
	public ValueInvalid()
	{
		super(ValueInvalidHelper.id());
	}

	public ValueInvalid(String s)
	{
		// Any detail text follows the id after one space. toString below prints only the type name
		// and empty braces.
		super(ValueInvalidHelper.id() + " " + s);
	}


  public String toString()
  {
    StringBuffer strbuf = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {");
    strbuf.append("}");

    return strbuf.toString();
  }


}
