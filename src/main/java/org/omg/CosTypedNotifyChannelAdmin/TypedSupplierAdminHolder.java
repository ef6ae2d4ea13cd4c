/*
 * Out and inout parameter holder for TypedSupplierAdmin; reading, writing and the TypeCode all go
 * through TypedSupplierAdminHelper.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedSupplierAdminHolder
  implements org.omg.CORBA.portable.Streamable
{
  public TypedSupplierAdmin value;
  public TypedSupplierAdminHolder() {}
  public TypedSupplierAdminHolder( TypedSupplierAdmin initialValue ) {
    value = initialValue;
  }
  public void _read( org.omg.CORBA.portable.InputStream in ) {
    // Replaces value, which becomes null when the stream holds a nil reference.
    value = TypedSupplierAdminHelper.read(in);
  }
  public void _write( org.omg.CORBA.portable.OutputStream out ) {
    TypedSupplierAdminHelper.write(out, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return TypedSupplierAdminHelper.type();
  }
}
