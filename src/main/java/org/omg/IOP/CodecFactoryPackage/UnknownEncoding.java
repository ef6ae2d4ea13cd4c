/*
 * CORBA user exception with no fields; its message is UnknownEncodingHelper's repository id, plus
 * a space and the reason when one is given.
 */
package org.omg.IOP.CodecFactoryPackage;

final public class UnknownEncoding extends org.omg.CORBA.UserException
{


    public UnknownEncoding ()
    {
        super(UnknownEncodingHelper.id ());
    }

    public UnknownEncoding (String $reason)
    {
        super(UnknownEncodingHelper.id () + " " + $reason);
    }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("exception org.omg.IOP.CodecFactoryPackage.UnknownEncoding {");
    sb.append("}");
    return sb.toString();
  }
}
