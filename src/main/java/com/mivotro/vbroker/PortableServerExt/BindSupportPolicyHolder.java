/*
 * Streamable holder for out and inout policy parameters. _read and _write delegate to the helper,
 * which always throws MARSHAL, so only the value field and _type are usable.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.portable.Streamable;

public final class BindSupportPolicyHolder implements Streamable
{
  public BindSupportPolicy value;

  public BindSupportPolicyHolder ()
  {
  }

  public BindSupportPolicyHolder (BindSupportPolicy init)
  {
    value = init;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    value = com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper.read(in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper.type();
  }

}
