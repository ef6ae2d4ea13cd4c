/*
 * CORBA user exception with no members; its message is InvalidTypeForEncodingHelper's repository
 * id, with a space and the given reason appended when supplied.
 */
package org.omg.IOP.CodecPackage;

final public class InvalidTypeForEncoding extends org.omg.CORBA.UserException
{


    public InvalidTypeForEncoding ()
    {
        super(InvalidTypeForEncodingHelper.id ());
    }

    public InvalidTypeForEncoding (String $reason)
    {
        super(InvalidTypeForEncodingHelper.id () + " " + $reason);
    }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("exception org.omg.IOP.CodecPackage.InvalidTypeForEncoding {");
    sb.append("}");
    return sb.toString();
  }
}
