package org.omg.DsTypedNotifyLogAdmin;

/**
 * Client stub for TypedNotifyLog: its filter operations go through the delegate, the typed
 * notification channel ones through a second stub that shares it.
 */
public class _TypedNotifyLogStub extends org.omg.DsTypedEventLogAdmin._TypedEventLogStub implements TypedNotifyLog {

  public String[] _ids() {
    return __ids;
  }

  /**
   * Two TypedEventChannel ids appear, one per module. The object answers to both the event and the
   * notification channel interfaces.
   */
  private static String[] __ids = {
    "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLog:1.0",
    "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0",
    "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannel:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0",
  };

  public static final Class _opsClass = TypedNotifyLogOperations.class;

  /**
   * This is a second forwarding stub, in addition to the inherited typed event channel stub. Both
   * are bound to the same delegate.
   */
  public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel;

  /**
   * The forwarding stubs are rebuilt on every delegate change, so they reach the same
   * object as this stub.
   */
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
    // The superclass call also rebuilds the inherited event channel stub. After this, all three
    // stubs share one delegate.
    super._set_delegate(delegate);
    __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel = new org.omg.CosTypedNotifyChannelAdmin._TypedEventChannelStub();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel)._set_delegate(delegate);
  }

  /**
   * get_filter declares no user exceptions, so any ApplicationException in the reply becomes
   * UNKNOWN.
   */
  public org.omg.CosNotifyFilter.Filter get_filter() {
    // The loop retries on a remarshal, and when the colocated servant is unavailable it tries
    // again through _is_local.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_filter", true);
          $in = _invoke($out);
          org.omg.CosNotifyFilter.Filter $result = org.omg.CosNotifyFilter.FilterHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_filter", _opsClass);
        if (_so == null)
          continue;
        TypedNotifyLogOperations _self = (TypedNotifyLogOperations) _so.servant;
        try {
          org.omg.CosNotifyFilter.Filter _r = _self.get_filter();
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The filter reference is written with FilterHelper. The reply has no body; it is only checked
   * for exceptions.
   */
  public void set_filter(org.omg.CosNotifyFilter.Filter filter) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_filter", true);
          org.omg.CosNotifyFilter.FilterHelper.write($out, filter);
          $in = _invoke($out);
          // The finally block still releases the reply after this return.
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        // Colocated path: the caller's filter reference goes straight to the servant.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_filter", _opsClass);
        if (_so == null)
          continue;
        TypedNotifyLogOperations _self = (TypedNotifyLogOperations) _so.servant;
        try {
          _self.set_filter(filter);
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * From here on, the typed notification channel operations are only forwarded to the second stub.
   * Their exceptions and out holders pass through unchanged.
   */
  public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactory MyFactory() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.MyFactory();
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin default_consumer_admin() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.default_consumer_admin();
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin default_supplier_admin() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.default_supplier_admin();
  }

  public org.omg.CosNotifyFilter.FilterFactory default_filter_factory() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.default_filter_factory();
  }

  /**
   * The forwarded call fills id with the new admin's number.
   */
  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin new_for_typed_notification_consumers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id) {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.new_for_typed_notification_consumers(op, id);
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin new_for_typed_notification_suppliers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id) {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.new_for_typed_notification_suppliers(op, id);
  }

  /**
   * AdminNotFound thrown by the forwarding stub propagates to the caller as is.
   */
  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin get_consumeradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_consumeradmin(id);
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin get_supplieradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_supplieradmin(id);
  }

  public int[] get_all_consumeradmins() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_all_consumeradmins();
  }

  public int[] get_all_supplieradmins() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_all_supplieradmins();
  }

  /**
   * The QoS and admin property operations also go through the channel stub, even though QoSAdmin
   * and AdminPropertiesAdmin have their own ids above.
   */
  public org.omg.CosNotification.Property[] get_qos() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_qos();
  }

  public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS {
    __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.set_qos(qos);
  }

  public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS {
    __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.validate_qos(required_qos, available_qos);
  }

  public org.omg.CosNotification.Property[] get_admin() {
    return __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.get_admin();
  }

  public void set_admin(org.omg.CosNotification.Property[] admin) throws org.omg.CosNotification.UnsupportedAdmin {
    __org_omg_CosTypedNotifyChannelAdmin_TypedEventChannel.set_admin(admin);
  }

}
