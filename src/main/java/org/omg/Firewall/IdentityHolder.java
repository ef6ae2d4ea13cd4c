/*
 * Wraps a mutable Identity so it can travel as a CORBA out or inout parameter or inside an Any,
 * delegating reading, writing and its TypeCode to IdentityHelper.
 */
package org.omg.Firewall;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class IdentityHolder
  implements Streamable
{
  public Identity value;

  public IdentityHolder()
  {
  }

  public IdentityHolder(Identity paramIdentity)
  {
    value = paramIdentity;
  }

  public void _read(InputStream paramInputStream) {
    value = IdentityHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream) {
    IdentityHelper.write(paramOutputStream, value);
  }

  public TypeCode _type() {
    return IdentityHelper.type();
  }
}
