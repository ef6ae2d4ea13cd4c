/*
 * Carries an Identity array as a Streamable for out and inout parameters and Any values,
 * delegating marshalling and its TypeCode to IdentityListHelper; _read replaces value.
 */
package org.omg.Firewall;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class IdentityListHolder
  implements Streamable
{
  public Identity[] value;

  public IdentityListHolder()
  {
  }

  public IdentityListHolder(Identity[] paramArrayOfIdentity)
  {
    value = paramArrayOfIdentity;
  }

  public void _read(InputStream paramInputStream) {
    value = IdentityListHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream) {
    IdentityListHelper.write(paramOutputStream, value);
  }

  public TypeCode _type() {
    return IdentityListHelper.type();
  }
}
