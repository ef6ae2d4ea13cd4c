package org.omg.CosEventChannelAdmin;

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

  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("obtain_push_supplier", new int[] {0, 0});
    _methods.put("obtain_pull_supplier", new int[] {0, 1});
  }

  /**
   * Looks the operation up by name and rejects unknown names with BAD_OPERATION before anything is
   * read from the request.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (m[0]) {
      case 0:
        // Group 0 is the only group because this skeleton lists no base skeletons.
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  /**
   * Static so derived skeletons can dispatch these two operations to any ConsumerAdminOperations
   * implementation.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(ConsumerAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // obtain_push_supplier
        org.omg.CosEventChannelAdmin.ProxyPushSupplier _result = _self.obtain_push_supplier();
        // The reply is created only after the servant returns, so an exception from the servant
        // propagates before any reply stream exists.
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.write(_out, _result);
        break;
      }
      case 1: { // obtain_pull_supplier
        org.omg.CosEventChannelAdmin.ProxyPullSupplier _result = _self.obtain_pull_supplier();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.write(_out, _result);
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
