package org.omg.DsTypedEventLogAdmin;

/**
 * Client stub for TypedEventLog: Log calls come from the superclass, typed channel calls go through
 * a second stub that shares this stub's delegate.
 */
public class _TypedEventLogStub extends org.omg.DsLogAdmin._LogStub implements TypedEventLog {

  public String[] _ids() {
    return __ids;
  }

  /**
   * The most derived id comes first. The same static array is returned on every _ids call.
   */
  private static String[] __ids = {
    "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0",
  };

  public static final Class _opsClass = TypedEventLogOperations.class;

  /**
   * Null until _set_delegate runs, so the channel operations throw NullPointerException before a
   * delegate is set.
   */
  public org.omg.CosTypedEventChannelAdmin.TypedEventChannel __org_omg_CosTypedEventChannelAdmin_TypedEventChannel;

  /**
   * The forwarding stubs are rebuilt on every delegate change, so they reach the same
   * object as this stub.
   */
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
    // The superclass sets the delegate on this stub first. The forwarding stub is then bound to
    // the same delegate.
    super._set_delegate(delegate);
    __org_omg_CosTypedEventChannelAdmin_TypedEventChannel = new org.omg.CosTypedEventChannelAdmin._TypedEventChannelStub();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosTypedEventChannelAdmin_TypedEventChannel)._set_delegate(delegate);
  }

  public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin for_consumers() {
    return __org_omg_CosTypedEventChannelAdmin_TypedEventChannel.for_consumers();
  }

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin for_suppliers() {
    return __org_omg_CosTypedEventChannelAdmin_TypedEventChannel.for_suppliers();
  }

  /**
   * destroy is sent through the typed channel stub. Because the delegate is shared, it reaches the
   * same object a Log destroy would.
   */
  public void destroy() {
    __org_omg_CosTypedEventChannelAdmin_TypedEventChannel.destroy();
  }

}
