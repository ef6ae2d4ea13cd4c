/*
 * Streamable box for an ObjectId byte array. _read replaces value from the stream and _write emits
 * it, both through ObjectIdHelper.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectIdHolder implements Streamable {

  public byte[] value;

  /**
   * value stays null until it is assigned or filled by _read.
   */
  public ObjectIdHolder() {}

  public ObjectIdHolder(byte[] val) {
     value = val;
  }

  public void _read(InputStream input) {
     value = ObjectIdHelper.read(input);
  }

  public void _write(OutputStream output) {
     ObjectIdHelper.write(output, value);
  }

  public TypeCode _type() { return ObjectIdHelper.type(); }
}
