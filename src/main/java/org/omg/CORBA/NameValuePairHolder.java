package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for a NameValuePair; streaming and the TypeCode are delegated to NameValuePairHelper.
 */
public final class NameValuePairHolder implements Streamable {

  public NameValuePair value;

  public NameValuePairHolder() {}

  public NameValuePairHolder(NameValuePair val) {
     value = val;
  }

  /**
   * Replaces value with whatever NameValuePairHelper.read returns; a pair held before is dropped,
   * not filled in place.
   */
  public void _read(InputStream input) {
     value = NameValuePairHelper.read(input);
  }

  public void _write(OutputStream output) {
     NameValuePairHelper.write(output, value);
  }

  public TypeCode _type() { return NameValuePairHelper.type(); }
}
