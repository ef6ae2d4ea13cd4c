/*
 * A Streamable holder for a single CodeSetComponent. Reading, writing and the TypeCode are
 * delegated to CodeSetComponentHelper, so an Any or an out parameter uses the same wire format as
 * direct helper calls.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CodeSetComponentHolder implements Streamable {

  public CodeSetComponent value;

  public CodeSetComponentHolder() {
  }

  public CodeSetComponentHolder(CodeSetComponent value) {
    this.value = value;
  }

  public void _read(InputStream istream) {
    value = CodeSetComponentHelper.read(istream);
  }

  public void _write(OutputStream ostream) {
    CodeSetComponentHelper.write(ostream, value);
  }

  public TypeCode _type() {
    return CodeSetComponentHelper.type();
  }

}
