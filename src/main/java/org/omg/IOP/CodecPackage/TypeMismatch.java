/*
 * CORBA user exception without fields; its message is TypeMismatchHelper's repository id, plus a
 * space and the reason when given.
 */
package org.omg.IOP.CodecPackage;

final public class TypeMismatch extends org.omg.CORBA.UserException
{


    public TypeMismatch ()
    {
        super(TypeMismatchHelper.id ());
    }

    public TypeMismatch (String $reason)
    {
        super(TypeMismatchHelper.id () + " " + $reason);
    }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("exception org.omg.IOP.CodecPackage.TypeMismatch {");
    sb.append("}");
    return sb.toString();
  }
}
