package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.IDLEntity;

/**
 * IDL struct CONV_FRAME::CodeSetContext: the transmission code sets a client chose for char and
 * wchar data, sent in the CodeSets service context.
 */
public final class CodeSetContext
    implements IDLEntity {

  public int char_data;

  public int wchar_data;

  public CodeSetContext() {}

  public CodeSetContext(int char_data, int wchar_data) {
    this.char_data = char_data;
    this.wchar_data = wchar_data;
  }

  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("struct com.mivotro.vbroker.CONV_FRAME.CodeSetContext {");
    str.append('\n');
    str.append("int char_data=");
    str.append(this.char_data);
    str.append(',');
    str.append('\n');
    str.append("int wchar_data=");
    str.append(this.wchar_data);
    str.append('\n');
    str.append('}');
    return str.toString();
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    // instanceof rejects null and objects of any other type.
    if (!(o instanceof com.mivotro.vbroker.CONV_FRAME.CodeSetContext))
      return false;
    CodeSetContext theObj = (CodeSetContext) o;
    // Both ids must match in their own field, so swapping char and wchar values gives a different
    // context.
    return this.char_data == theObj.char_data && this.wchar_data == theObj.wchar_data;
  }
}
