package org.omg.CosNotifyChannelAdmin;

/**
 * Skeleton base for ConsumerAdmin servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class ConsumerAdminPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ConsumerAdminOperations {

  public ConsumerAdmin _this() {
    return ConsumerAdminHelper.narrow(super._this_object());
  }

  public ConsumerAdmin _this(org.omg.CORBA.ORB orb) {
    return ConsumerAdminHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  /**
   * This interface comes first, then its four bases; groups 1 to 4 in _methods and in the _invoke
   * switch follow the same order.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
    "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // IDL attributes appear as _get_ and _set_ operations, and a readonly attribute has only
    // _get_.
    _methods.put("_get_MyID", new int[] {0, 0});
    _methods.put("_get_MyChannel", new int[] {0, 1});
    _methods.put("_get_MyOperator", new int[] {0, 2});
    _methods.put("_get_priority_filter", new int[] {0, 3});
    _methods.put("_set_priority_filter", new int[] {0, 4});
    _methods.put("_get_lifetime_filter", new int[] {0, 5});
    _methods.put("_set_lifetime_filter", new int[] {0, 6});
    _methods.put("_get_pull_suppliers", new int[] {0, 7});
    _methods.put("_get_push_suppliers", new int[] {0, 8});
    _methods.put("get_proxy_supplier", new int[] {0, 9});
    _methods.put("obtain_notification_pull_supplier", new int[] {0, 10});
    _methods.put("obtain_notification_push_supplier", new int[] {0, 11});
    _methods.put("destroy", new int[] {0, 12});
    // Inherited operations are grouped by the base skeleton that handles them and numbered by that
    // skeleton's own cases; group 1 matches QoSAdminPOA's 0, 1 and 2.
    _methods.put("get_qos", new int[] {1, 0});
    _methods.put("set_qos", new int[] {1, 1});
    _methods.put("validate_qos", new int[] {1, 2});
    _methods.put("subscription_change", new int[] {2, 0});
    _methods.put("add_filter", new int[] {3, 0});
    _methods.put("remove_filter", new int[] {3, 1});
    _methods.put("get_filter", new int[] {3, 2});
    _methods.put("get_all_filters", new int[] {3, 3});
    _methods.put("remove_all_filters", new int[] {3, 4});
    // Group 4 is the CosEventChannelAdmin ConsumerAdmin skeleton, a different type from this
    // package's ConsumerAdmin despite the shared simple name.
    _methods.put("obtain_push_supplier", new int[] {4, 0});
    _methods.put("obtain_pull_supplier", new int[] {4, 1});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Each base static _invoke accepts this only because ConsumerAdminOperations extends those
    // bases' operations interfaces.
    switch (m[0]) {
      case 0:
        return _invoke(this, m[1], _in, rh);
      case 1:
        return org.omg.CosNotification.QoSAdminPOA._invoke(this, m[1], _in, rh);
      case 2:
        return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, m[1], _in, rh);
      case 3:
        return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, m[1], _in, rh);
      case 4:
        return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(ConsumerAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // _get_MyID
        // MyID is an IDL long and goes out as a 32-bit int.
        int _result = _self.MyID();
        _out = rh.createReply();
        _out.write_long(_result);
        break;
      }
      case 1: { // _get_MyChannel
        org.omg.CosNotifyChannelAdmin.EventChannel _result = _self.MyChannel();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.EventChannelHelper.write(_out, _result);
        break;
      }
      case 2: { // _get_MyOperator
        org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator _result = _self.MyOperator();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.write(_out, _result);
        break;
      }
      case 3: { // _get_priority_filter
        org.omg.CosNotifyFilter.MappingFilter _result = _self.priority_filter();
        _out = rh.createReply();
        org.omg.CosNotifyFilter.MappingFilterHelper.write(_out, _result);
        break;
      }
      case 4: { // _set_priority_filter
        // The new filter is read before the setter runs, and the reply is empty.
        org.omg.CosNotifyFilter.MappingFilter value = org.omg.CosNotifyFilter.MappingFilterHelper.read(_in);
        _self.priority_filter(value);
        _out = rh.createReply();
        break;
      }
      case 5: { // _get_lifetime_filter
        org.omg.CosNotifyFilter.MappingFilter _result = _self.lifetime_filter();
        _out = rh.createReply();
        org.omg.CosNotifyFilter.MappingFilterHelper.write(_out, _result);
        break;
      }
      case 6: { // _set_lifetime_filter
        org.omg.CosNotifyFilter.MappingFilter value = org.omg.CosNotifyFilter.MappingFilterHelper.read(_in);
        _self.lifetime_filter(value);
        _out = rh.createReply();
        break;
      }
      case 7: { // _get_pull_suppliers
        // Proxy ids go out as a ProxyIDSeq, length first, and an empty array still sends a zero
        // length.
        int[] _result = _self.pull_suppliers();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.ProxyIDSeqHelper.write(_out, _result);
        break;
      }
      case 8: { // _get_push_suppliers
        int[] _result = _self.push_suppliers();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.ProxyIDSeqHelper.write(_out, _result);
        break;
      }
      case 9: { // get_proxy_supplier
        try {
          // An id that the servant does not know is reported as ProxyNotFound in an exception
          // reply.
          int proxy_id = _in.read_long();
          org.omg.CosNotifyChannelAdmin.ProxySupplier _result = _self.get_proxy_supplier(proxy_id);
          _out = rh.createReply();
          org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out, _result);
        } catch (org.omg.CosNotifyChannelAdmin.ProxyNotFound _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.ProxyNotFoundHelper.write(_out, _ex);
        }
        break;
      }
      case 10: { // obtain_notification_pull_supplier
        try {
          org.omg.CosNotifyChannelAdmin.ClientType ctype = org.omg.CosNotifyChannelAdmin.ClientTypeHelper.read(_in);
          // proxy_id is an out parameter that the servant fills; it is written after the returned
          // proxy, in that order.
          org.omg.CORBA.IntHolder proxy_id = new org.omg.CORBA.IntHolder();
          org.omg.CosNotifyChannelAdmin.ProxySupplier _result = _self.obtain_notification_pull_supplier(ctype, proxy_id);
          _out = rh.createReply();
          org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out, _result);
          _out.write_long(proxy_id.value);
        } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(_out, _ex);
        }
        break;
      }
      case 11: { // obtain_notification_push_supplier
        try {
          org.omg.CosNotifyChannelAdmin.ClientType ctype = org.omg.CosNotifyChannelAdmin.ClientTypeHelper.read(_in);
          org.omg.CORBA.IntHolder proxy_id = new org.omg.CORBA.IntHolder();
          org.omg.CosNotifyChannelAdmin.ProxySupplier _result = _self.obtain_notification_push_supplier(ctype, proxy_id);
          _out = rh.createReply();
          org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out, _result);
          _out.write_long(proxy_id.value);
        } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(_out, _ex);
        }
        break;
      }
      case 12: { // destroy
        // destroy takes no arguments and declares no user exception, so the reply is empty.
        _self.destroy();
        _out = rh.createReply();
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
