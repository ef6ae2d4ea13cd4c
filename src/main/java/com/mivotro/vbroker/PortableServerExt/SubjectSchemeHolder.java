/*
 * Holds one SubjectScheme value for passing as a CORBA out or inout parameter; reading, writing
 * and the TypeCode all delegate to SubjectSchemeHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectSchemeHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Starts null; _write hands whatever is held, null included, straight to the helper.
   */
  public com.mivotro.vbroker.PortableServerExt.SubjectScheme value = null;

  public SubjectSchemeHolder ()
  {
  }

  public SubjectSchemeHolder (com.mivotro.vbroker.PortableServerExt.SubjectScheme initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.mivotro.vbroker.PortableServerExt.SubjectSchemeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.mivotro.vbroker.PortableServerExt.SubjectSchemeHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.PortableServerExt.SubjectSchemeHelper.type ();
  }

}
