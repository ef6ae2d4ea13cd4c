package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for an OctetSequence; value may be null until it is set or read.
 */
public final class OctetSequenceHolder implements Streamable {

  public byte[] value;

  public OctetSequenceHolder() {}

  public OctetSequenceHolder(byte[] val) {
     value = val;
  }

  public void _read(InputStream input) {
     value = OctetSequenceHelper.read(input);
  }

  /**
   * While value is null this throws BAD_PARAM from OctetSequenceHelper.write, and nothing is
   * written to the stream.
   */
  public void _write(OutputStream output) {
     OctetSequenceHelper.write(output, value);
  }

  public TypeCode _type() { return OctetSequenceHelper.type(); }
}
