package org.omg.CosEventChannelAdmin;

/**
 * Skeleton base for SupplierAdmin servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class SupplierAdminPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, SupplierAdminOperations {

  public SupplierAdmin _this() {
    return SupplierAdminHelper.narrow(super._this_object());
  }

  public SupplierAdmin _this(org.omg.CORBA.ORB orb) {
    return SupplierAdminHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // Indexes 0 and 1 must match cases 0 and 1 below; reordering only one side would call the
    // wrong operation.
    _methods.put("obtain_push_consumer", new int[] {0, 0});
    _methods.put("obtain_pull_consumer", new int[] {0, 1});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (m[0]) {
      case 0:
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  /**
   * Neither operation takes arguments, so _in is never read.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(SupplierAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // obtain_push_consumer
        // The servant is called before createReply, so if it throws, no reply has been started.
        org.omg.CosEventChannelAdmin.ProxyPushConsumer _result = _self.obtain_push_consumer();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.write(_out, _result);
        break;
      }
      case 1: { // obtain_pull_consumer
        org.omg.CosEventChannelAdmin.ProxyPullConsumer _result = _self.obtain_pull_consumer();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.write(_out, _result);
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
