package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * User exception with no fields; its message always starts with the repository id from the helper.
 */
public final class NameInvalid extends org.omg.CORBA.UserException
{
	public NameInvalid()
	{
		super(NameInvalidHelper.id());
	}

	/**
	 * The message is the repository id, a space, then s.
	 */
	public NameInvalid(String s)
	{
		super(NameInvalidHelper.id() + " " + s);
	}


  /**
   * Shows only the type name and empty braces; the message text is left out.
   */
  public String toString()
  {
    StringBuffer strbuf = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {");
    strbuf.append("}");

    return strbuf.toString();
  }


}
