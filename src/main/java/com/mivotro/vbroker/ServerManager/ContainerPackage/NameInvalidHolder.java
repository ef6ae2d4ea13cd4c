package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * Streamable wrapper used by Any insertion and out/inout parameters; value may be null until read.
 */
public final class NameInvalidHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Holds a fresh instance after _read.
   */
  public NameInvalid value;

  public NameInvalidHolder() { }

  public NameInvalidHolder(NameInvalid val) {
      value = val;
  }


  /**
   * Replaces value with a new instance. If the stream holds another id, MARSHAL is thrown and
   * value is left as it was.
   */
  public void _read(org.omg.CORBA.portable.InputStream _is) 
  {
    value = NameInvalidHelper.read(_is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _os) 
  {
    // Marshals by id alone, so a null value still writes correctly.
    NameInvalidHelper.write(_os, value);
  }

  /**
   * Builds the shared TypeCode on the first call through the helper.
   */
  public org.omg.CORBA.TypeCode _type()
  {
    return NameInvalidHelper.type();
  }
}
