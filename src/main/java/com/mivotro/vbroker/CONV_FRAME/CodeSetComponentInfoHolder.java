/*
 * A Streamable holder for a CodeSetComponentInfo that forwards _read, _write and _type to
 * CodeSetComponentInfoHelper. An Any that holds it therefore encodes both char and wchar
 * components in helper order.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CodeSetComponentInfoHolder implements Streamable {

  public CodeSetComponentInfo value;

  public CodeSetComponentInfoHolder() {
  }

  public CodeSetComponentInfoHolder(CodeSetComponentInfo value) {
    this.value = value;
  }

  public void _read(InputStream istream) {
    value = CodeSetComponentInfoHelper.read(istream);
  }

  public void _write(OutputStream ostream) {
    CodeSetComponentInfoHelper.write(ostream, value);
  }

  public TypeCode _type() {
    return CodeSetComponentInfoHelper.type();
  }

}
