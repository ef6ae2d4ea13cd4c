package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * User exception with no fields; its message always starts with the repository id from the helper.
 */
public final class NameAlreadyPresent extends org.omg.CORBA.UserException
{
	public NameAlreadyPresent()
	{
		super(NameAlreadyPresentHelper.id());
	}

	/**
	 * The message is the repository id, a space, then s.
	 */
	public NameAlreadyPresent(String s)
	{
		super(NameAlreadyPresentHelper.id() + " " + s);
	}


  /**
   * Shows only the type name and empty braces; the message text is left out.
   */
  public String toString()
  {
    StringBuffer strbuf = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent {");
    strbuf.append("}");

    return strbuf.toString();
  }


}
