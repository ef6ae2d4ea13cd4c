/*
 * CORBA user exception carrying no fields; its message is FormatMismatchHelper's repository id,
 * followed by a space and the reason if one is passed.
 */
package org.omg.IOP.CodecPackage;

final public class FormatMismatch extends org.omg.CORBA.UserException
{


    public FormatMismatch ()
    {
        super(FormatMismatchHelper.id ());
    }

    public FormatMismatch (String $reason)
    {
        super(FormatMismatchHelper.id () + " " + $reason);
    }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("exception org.omg.IOP.CodecPackage.FormatMismatch {");
    sb.append("}");
    return sb.toString();
  }
}
