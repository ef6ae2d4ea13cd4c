/*
 * Client stub for a typed pull supplier that also accepts subscription changes. The inherited stub
 * carries the typed pull calls, while subscription_change is forwarded to a second NotifySubscribe
 * stub that shares this stub's delegate. _set_delegate must run before subscription_change,
 * because the second stub is only created there.
 */
package org.omg.CosTypedNotifyComm;

public class _TypedPullSupplierStub extends org.omg.CosTypedEventComm._TypedPullSupplierStub implements org.omg.CosTypedNotifyComm.TypedPullSupplier {

  /**
   * Static fields initialize in textual order, and typedPullSupplierOperationsClass below has no
   * initializer, so the class cached here is not reset to null afterwards.
   */
  static public final java.lang.Class _opsClass = _TypedPullSupplierStub.typedPullSupplierOperationsClass == null ? (_TypedPullSupplierStub.typedPullSupplierOperationsClass = _TypedPullSupplierStub.class$("org.omg.CosTypedNotifyComm.TypedPullSupplierOperations")) : _TypedPullSupplierStub.typedPullSupplierOperationsClass;

  private static String[] __ids = {
    "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0", 
    "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0", 
    "IDL:omg.org/CosEventComm/PullSupplier:1.0", 
    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};

  public String[] _ids() {
   return __ids;
  }

  public org.omg.CosNotifyComm.NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;

  /**
   * Each new delegate also gets a freshly built NotifySubscribe stub, so both call paths reach the
   * same remote object.
   */
  public void _set_delegate (org.omg.CORBA.portable.Delegate delegate) {
    super._set_delegate(delegate);
    // NotifySubscribe calls go through a separate stub sharing the same delegate
    __org_omg_CosNotifyComm_NotifySubscribe = new org.omg.CosNotifyComm._NotifySubscribeStub ();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(delegate);
  }

  public void subscription_change (org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] deleted) throws org.omg.CosNotifyComm.InvalidEventType {
    __org_omg_CosNotifyComm_NotifySubscribe.subscription_change (added, deleted);
  }

  static java.lang.Class typedPullSupplierOperationsClass;

  // Loads a class by name, turning a missing class into an error
  static java.lang.Class class$(java.lang.String s) {
    try {
      return java.lang.Class.forName(s);
    }
    catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
}
