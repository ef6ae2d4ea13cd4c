/*
 * Holds a TypedProxyPushConsumer reference so it can be passed as a CORBA out or inout parameter,
 * and delegates all stream and type work to TypedProxyPushConsumerHelper.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedProxyPushConsumerHolder
  implements org.omg.CORBA.portable.Streamable
{
  public TypedProxyPushConsumer value;
  public TypedProxyPushConsumerHolder() {}
  public TypedProxyPushConsumerHolder( TypedProxyPushConsumer initialValue ) {
    value = initialValue;
  }
  public void _read( org.omg.CORBA.portable.InputStream in ) {
    // Overwrites value with the reference just read; a nil reference leaves value null.
    value = TypedProxyPushConsumerHelper.read(in);
  }
  public void _write( org.omg.CORBA.portable.OutputStream out ) {
    TypedProxyPushConsumerHelper.write(out, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return TypedProxyPushConsumerHelper.type();
  }
}
