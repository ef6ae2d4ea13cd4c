/*
 * A plain IDL struct that holds a major and a minor version number, with a readable multi-line
 * dump and field-by-field equality.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class VersionInfo implements org.omg.CORBA.portable.IDLEntity
{
  public int major;
  public int minor;

  /**
   * Leaves both numbers at zero until they are set directly or by VersionInfoHelper.read.
   */
  public VersionInfo()
  {
  }
  public VersionInfo(int _major, int _minor)
  {
    major = _major;
	minor = _minor;
  }


  public String toString()
  {
    StringBuffer strbuf = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo {");
    strbuf.append("\n");

    strbuf.append("int major=");
    strbuf.append(major);
    strbuf.append(",\n");

    strbuf.append("int minor=");
    strbuf.append(minor);
    strbuf.append("\n");

    strbuf.append("}");
    return strbuf.toString();
  }

  /**
   * Two instances are equal only when both major and minor match. For example, 1.2 equals 1.2 but
   * not 1.3, and objects of any other type never match.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (obj instanceof VersionInfo)
    {
      VersionInfo other = (VersionInfo)obj;
      boolean result = true;
      result = result && (major == other.major);
      result = result && (minor == other.minor);
      return result;
    }
    return false;
  }
}
