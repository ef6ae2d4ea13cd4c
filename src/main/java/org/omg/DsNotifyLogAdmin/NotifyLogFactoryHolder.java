/*
 * A Streamable wrapper holding one NotifyLogFactory reference in its public value field, so it can
 * be passed as an out or inout argument. Reading, writing and the TypeCode are all delegated to
 * NotifyLogFactoryHelper, and _read replaces whatever value was held.
 */
package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Holder for interface NotifyLogFactory, the union of LogMgr and ConsumerAdmin.
* Generated from IDL interface "NotifyLogFactory"
*/

public final class NotifyLogFactoryHolder implements Streamable
{

  public NotifyLogFactory value;

  public NotifyLogFactoryHolder()
  {
  }

  public NotifyLogFactoryHolder (final NotifyLogFactory initial)
  {
    value=initial;
  }

  public void _read (InputStream in)
  {
    value = NotifyLogFactoryHelper.read(in);
  }

  public TypeCode _type ()
  {
    return NotifyLogFactoryHelper.type ();
  }

  public void _write (OutputStream out)
  {
    NotifyLogFactoryHelper.write (out,value);
  }

}
