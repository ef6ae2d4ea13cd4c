package org.omg.CosNotifyChannelAdmin;

/**
 * Skeleton base for EventChannel servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class EventChannelPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, EventChannelOperations {

  public EventChannel _this() {
    return EventChannelHelper.narrow(super._this_object());
  }

  public EventChannel _this(org.omg.CORBA.ORB orb) {
    return EventChannelHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  /**
   * Repository ids for _all_interfaces: the most derived interface first, then every base whose
   * operations the dispatch table below reaches.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0",
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("_get_MyFactory", new int[] {0, 0});
    _methods.put("_get_default_consumer_admin", new int[] {0, 1});
    _methods.put("_get_default_supplier_admin", new int[] {0, 2});
    _methods.put("_get_default_filter_factory", new int[] {0, 3});
    _methods.put("new_for_consumers", new int[] {0, 4});
    _methods.put("new_for_suppliers", new int[] {0, 5});
    _methods.put("get_consumeradmin", new int[] {0, 6});
    _methods.put("get_supplieradmin", new int[] {0, 7});
    _methods.put("get_all_consumeradmins", new int[] {0, 8});
    _methods.put("get_all_supplieradmins", new int[] {0, 9});
    _methods.put("get_qos", new int[] {1, 0});
    _methods.put("set_qos", new int[] {1, 1});
    _methods.put("validate_qos", new int[] {1, 2});
    _methods.put("get_admin", new int[] {2, 0});
    _methods.put("set_admin", new int[] {2, 1});
    _methods.put("for_consumers", new int[] {3, 0});
    _methods.put("for_suppliers", new int[] {3, 1});
    // destroy is routed to the CosEventChannelAdmin skeleton, so one servant destroy
    // implementation answers under both interfaces.
    _methods.put("destroy", new int[] {3, 2});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // Keys are the exact wire operation names; attribute reads arrive with a _get_ prefix, so
    // MyFactory is looked up as _get_MyFactory.
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // The group picks which static _invoke decodes the request. m[1] must match that skeleton's
    // case numbering, or the wrong operation runs on the same stream.
    switch (m[0]) {
      case 0:
        // Group 0 goes to the static _invoke below. It takes the Operations interface, so derived
        // skeletons can pass their own servant to it.
        return _invoke(this, m[1], _in, rh);
      case 1:
        return org.omg.CosNotification.QoSAdminPOA._invoke(this, m[1], _in, rh);
      case 2:
        return org.omg.CosNotification.AdminPropertiesAdminPOA._invoke(this, m[1], _in, rh);
      case 3:
        return org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(EventChannelOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // Every case assigns _out before break; an index outside 0..9 throws rather than returning
    // null.
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // _get_MyFactory
        org.omg.CosNotifyChannelAdmin.EventChannelFactory _result = _self.MyFactory();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper.write(_out, _result);
        break;
      }
      case 1: { // _get_default_consumer_admin
        org.omg.CosNotifyChannelAdmin.ConsumerAdmin _result = _self.default_consumer_admin();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.write(_out, _result);
        break;
      }
      case 2: { // _get_default_supplier_admin
        org.omg.CosNotifyChannelAdmin.SupplierAdmin _result = _self.default_supplier_admin();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.SupplierAdminHelper.write(_out, _result);
        break;
      }
      case 3: { // _get_default_filter_factory
        org.omg.CosNotifyFilter.FilterFactory _result = _self.default_filter_factory();
        _out = rh.createReply();
        org.omg.CosNotifyFilter.FilterFactoryHelper.write(_out, _result);
        break;
      }
      case 4: { // new_for_consumers
        // Only the operator is read from the request. id is an out parameter, so it is filled by
        // the servant and sent back rather than read.
        org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op = org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.read(_in);
        org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
        org.omg.CosNotifyChannelAdmin.ConsumerAdmin _result = _self.new_for_consumers(op, id);
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.write(_out, _result);
        // Reply layout is return value first, then out parameters. Swapping these two writes
        // breaks unmarshalling on the client.
        _out.write_long(id.value);
        break;
      }
      case 5: { // new_for_suppliers
        org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op = org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.read(_in);
        org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
        org.omg.CosNotifyChannelAdmin.SupplierAdmin _result = _self.new_for_suppliers(op, id);
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.SupplierAdminHelper.write(_out, _result);
        _out.write_long(id.value);
        break;
      }
      case 6: { // get_consumeradmin
        try {
          // Only AdminNotFound from the servant becomes an exception reply. Any other exception,
          // including a failed read, propagates to the ORB.
          int id = _in.read_long();
          org.omg.CosNotifyChannelAdmin.ConsumerAdmin _result = _self.get_consumeradmin(id);
          _out = rh.createReply();
          org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.write(_out, _result);
        } catch (org.omg.CosNotifyChannelAdmin.AdminNotFound _ex) {
          // createExceptionReply marks the reply as a user exception. No normal reply has been
          // created yet when the exception reaches here.
          _out = rh.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminNotFoundHelper.write(_out, _ex);
        }
        break;
      }
      case 7: { // get_supplieradmin
        try {
          int id = _in.read_long();
          org.omg.CosNotifyChannelAdmin.SupplierAdmin _result = _self.get_supplieradmin(id);
          _out = rh.createReply();
          org.omg.CosNotifyChannelAdmin.SupplierAdminHelper.write(_out, _result);
        } catch (org.omg.CosNotifyChannelAdmin.AdminNotFound _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminNotFoundHelper.write(_out, _ex);
        }
        break;
      }
      case 8: { // get_all_consumeradmins
        int[] _result = _self.get_all_consumeradmins();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.AdminIDSeqHelper.write(_out, _result);
        break;
      }
      case 9: { // get_all_supplieradmins
        int[] _result = _self.get_all_supplieradmins();
        _out = rh.createReply();
        org.omg.CosNotifyChannelAdmin.AdminIDSeqHelper.write(_out, _result);
        break;
      }
      default:
        // Reached only when a derived skeleton passes an index with no case here. The name lookup
        // in the instance _invoke never produces one.
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
