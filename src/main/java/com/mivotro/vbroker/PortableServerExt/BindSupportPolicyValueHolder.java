/*
 * Streamable holder for out and inout enum parameters. It delegates to the helper, so a null value
 * fails in _write with BAD_PARAM and an unknown number fails in _read.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.portable.Streamable;

public final class BindSupportPolicyValueHolder implements Streamable
{
  public BindSupportPolicyValue value;

  public BindSupportPolicyValueHolder ()
  {
  }

  public BindSupportPolicyValueHolder (BindSupportPolicyValue init)
  {
    value = init;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    value = com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper.read(in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper.type();
  }

}
