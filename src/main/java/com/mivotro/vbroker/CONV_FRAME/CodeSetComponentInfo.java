package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.IDLEntity;

/**
 * IDL struct CONV_FRAME::CodeSetComponentInfo: the code sets a server supports for char data and
 * for wchar data.
 */
public final class CodeSetComponentInfo
    implements IDLEntity {

  public CodeSetComponent ForCharData;

  public CodeSetComponent ForWcharData;

  public CodeSetComponentInfo() {}

  public CodeSetComponentInfo(CodeSetComponent ForCharData,
      CodeSetComponent ForWcharData) {
    this.ForCharData = ForCharData;
    this.ForWcharData = ForWcharData;
  }

  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("struct com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo {");
    str.append('\n');
    str.append("com.mivotro.vbroker.CONV_FRAME.CodeSetComponent ForCharData=");
    // StringBuffer appends a null field as "null".
    str.append(this.ForCharData);
    str.append(',');
    str.append('\n');
    str.append("com.mivotro.vbroker.CONV_FRAME.CodeSetComponent ForWcharData=");
    str.append(this.ForWcharData);
    str.append('\n');
    str.append('}');
    return str.toString();
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    // instanceof also rejects null, so equals(null) is false.
    if (!(o instanceof com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo))
      return false;
    CodeSetComponentInfo theObj = (CodeSetComponentInfo) o;
    // Both fields are compared with equals, and two nulls count as equal.
    return (this.ForCharData == null ? theObj.ForCharData == null
                                     : this.ForCharData.equals(theObj.ForCharData))
        && (this.ForWcharData == null ? theObj.ForWcharData == null
                                      : this.ForWcharData.equals(theObj.ForWcharData));
  }
}
