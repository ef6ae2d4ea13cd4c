/*
 * Wraps a Current reference for holder-style parameters. Its _read and _write go through
 * CurrentHelper and therefore always throw MARSHAL, so only value and _type are usable.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;

/**
 *  Holder class for : Current
 *
 */
public final class CurrentHolder implements org.omg.CORBA.portable.Streamable {

  public Current value;


  public CurrentHolder() {}


  public CurrentHolder(Current obj) {
    this.value = obj;
  }


  public void _read(org.omg.CORBA.portable.InputStream istream) {
    value = CurrentHelper.read(istream);
  }


  public void _write(org.omg.CORBA.portable.OutputStream ostream) {
    CurrentHelper.write(ostream, value);
  }


  public TypeCode _type() {
    return CurrentHelper.type();
  }
}
