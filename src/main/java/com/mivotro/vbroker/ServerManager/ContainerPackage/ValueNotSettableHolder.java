/*
 * Wraps a ValueNotSettable in a Streamable so it can travel in an Any or an out parameter.
 * Reading, writing and the TypeCode are all delegated to ValueNotSettableHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueNotSettableHolder implements org.omg.CORBA.portable.Streamable
{
  public ValueNotSettable value;

  public ValueNotSettableHolder() { }

  public ValueNotSettableHolder(ValueNotSettable val) {
      value = val;
  }


  public void _read(org.omg.CORBA.portable.InputStream _is) 
  {
    value = ValueNotSettableHelper.read(_is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _os) 
  {
    ValueNotSettableHelper.write(_os, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ValueNotSettableHelper.type();
  }
}
