package org.omg.CosEventChannelAdmin;

/**
 * Skeleton base for ProxyPushConsumer servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class ProxyPushConsumerPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ProxyPushConsumerOperations {

  public ProxyPushConsumer _this() {
    return ProxyPushConsumerHelper.narrow(super._this_object());
  }

  public ProxyPushConsumer _this(org.omg.CORBA.ORB orb) {
    return ProxyPushConsumerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  /**
   * The base PushConsumer id comes second, matching group 1 in _methods.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0",
    "IDL:omg.org/CosEventComm/PushConsumer:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("connect_push_supplier", new int[] {0, 0});
    // push and disconnect_push_consumer keep their case numbers 0 and 1 from PushConsumerPOA.
    _methods.put("push", new int[] {1, 0});
    _methods.put("disconnect_push_consumer", new int[] {1, 1});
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
      case 1:
        // this is passed as PushConsumerOperations, which compiles only because
        // ProxyPushConsumerOperations extends it.
        return org.omg.CosEventComm.PushConsumerPOA._invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(ProxyPushConsumerOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // connect_push_supplier
        try {
          // The supplier reference is read first, so a bad argument fails before
          // connect_push_supplier runs.
          org.omg.CosEventComm.PushSupplier push_supplier = org.omg.CosEventComm.PushSupplierHelper.read(_in);
          _self.connect_push_supplier(push_supplier);
          _out = rh.createReply();
        } catch (org.omg.CosEventChannelAdmin.AlreadyConnected _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.write(_out, _ex);
        }
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
