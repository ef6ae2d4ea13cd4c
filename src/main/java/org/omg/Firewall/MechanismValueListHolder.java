/*
 * Holds a MechanismValue array as a Streamable so it can be passed as an out or inout parameter or
 * stored in an Any. _read replaces value, and _write and _type delegate to
 * MechanismValueListHelper.
 */
package org.omg.Firewall;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MechanismValueListHolder
  implements Streamable
{
  public MechanismValue[] value;

  public MechanismValueListHolder()
  {
  }

  public MechanismValueListHolder(MechanismValue[] paramArrayOfMechanismValue)
  {
    value = paramArrayOfMechanismValue;
  }

  public void _read(InputStream paramInputStream) {
    value = MechanismValueListHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream) {
    MechanismValueListHelper.write(paramOutputStream, value);
  }

  public TypeCode _type() {
    return MechanismValueListHelper.type();
  }
}
