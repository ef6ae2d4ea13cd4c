package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Holder for interface NotifyLog, the union of NotifyLogOperations, EventLog and EventChannel.
* Generated from IDL interface "NotifyLog"
*/

public final class NotifyLogHolder implements Streamable
{

  public NotifyLog value;

  public NotifyLogHolder()
  {
  }

  public NotifyLogHolder (final NotifyLog initial)
  {
    // The value may be null; _write then sends a nil reference.
    value=initial;
  }

  public void _read (InputStream in)
  {
    // Replaces value with a stub or a local object, narrowed without a remote type check.
    value = NotifyLogHelper.read(in);
  }

  public TypeCode _type ()
  {
    return NotifyLogHelper.type ();
  }

  public void _write (OutputStream out)
  {
    NotifyLogHelper.write (out,value);
  }

}
