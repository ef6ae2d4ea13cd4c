/*
 * Streamable wrapper for a TypedProxyPushSupplier out or inout parameter. Reading, writing and the
 * TypeCode all come from TypedProxyPushSupplierHelper.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedProxyPushSupplierHolder
  implements org.omg.CORBA.portable.Streamable
{
  public TypedProxyPushSupplier value;
  public TypedProxyPushSupplierHolder() {}
  public TypedProxyPushSupplierHolder( TypedProxyPushSupplier initialValue ) {
    value = initialValue;
  }
  public void _read( org.omg.CORBA.portable.InputStream in ) {
    // Any earlier value is replaced, and a nil reference on the stream leaves value null.
    value = TypedProxyPushSupplierHelper.read(in);
  }
  public void _write( org.omg.CORBA.portable.OutputStream out ) {
    TypedProxyPushSupplierHelper.write(out, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return TypedProxyPushSupplierHelper.type();
  }
}
