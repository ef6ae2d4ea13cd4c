/*
 * A Streamable holder for a CodeSetContext. _read, _write and _type all delegate to
 * CodeSetContextHelper, so an Any or an out parameter uses the helper's two-ulong encoding.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CodeSetContextHolder implements Streamable {

  public CodeSetContext value;

  public CodeSetContextHolder() {
  }

  public CodeSetContextHolder(CodeSetContext value) {
    this.value = value;
  }

  public void _read(InputStream istream) {
    value = CodeSetContextHelper.read(istream);
  }

  public void _write(OutputStream ostream) {
    CodeSetContextHelper.write(ostream, value);
  }

  public TypeCode _type() {
    return CodeSetContextHelper.type();
  }

}
