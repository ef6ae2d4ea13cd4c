package org.omg.CosEventChannelAdmin;

/**
 * Skeleton base for ProxyPullSupplier servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class ProxyPullSupplierPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ProxyPullSupplierOperations {

  public ProxyPullSupplier _this() {
    return ProxyPullSupplierHelper.narrow(super._this_object());
  }

  public ProxyPullSupplier _this(org.omg.CORBA.ORB orb) {
    return ProxyPullSupplierHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  /**
   * The base PullSupplier id comes second, matching group 1 in _methods, so the servant also
   * answers as a PullSupplier.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0",
    "IDL:omg.org/CosEventComm/PullSupplier:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("connect_pull_consumer", new int[] {0, 0});
    // Inherited operations keep the case numbers of PullSupplierPOA's static _invoke, for example
    // pull is case 0 there and not a new index.
    _methods.put("pull", new int[] {1, 0});
    _methods.put("try_pull", new int[] {1, 1});
    _methods.put("disconnect_pull_supplier", new int[] {1, 2});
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
        // this is passed as PullSupplierOperations, which compiles only because
        // ProxyPullSupplierOperations extends that interface.
        return org.omg.CosEventComm.PullSupplierPOA._invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(ProxyPullSupplierOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // connect_pull_consumer
        try {
          // The argument is unmarshalled before the servant runs, so a read failure leaves no
          // reply created.
          org.omg.CosEventComm.PullConsumer pull_consumer = org.omg.CosEventComm.PullConsumerHelper.read(_in);
          _self.connect_pull_consumer(pull_consumer);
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
