/*
 * A Streamable holder that carries an ObjectStatus array through an Any or an out parameter.
 * _read, _write and _type all forward to ObjectStatusListHelper, so the wire format is defined in
 * one place.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectStatusListHolder implements Streamable {

  /**
   * Stays null until set; _write with a null value makes the helper throw BAD_PARAM.
   */
  public ObjectStatus value[];

  public ObjectStatusListHolder() {
  }

  public ObjectStatusListHolder(ObjectStatus[] value) {
    this.value = value;
  }

  public void _read(InputStream istream) {
    value = ObjectStatusListHelper.read(istream);
  }

  public void _write(OutputStream ostream) {
    ObjectStatusListHelper.write(ostream, value);
  }

  public TypeCode _type() {
    return ObjectStatusListHelper.type();
  }

}
