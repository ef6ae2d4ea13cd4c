package org.omg.CosEventComm;

/**
 * Skeleton base for PullSupplier servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class PullSupplierPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, PullSupplierOperations {

  public PullSupplier _this() {
    return PullSupplierHelper.narrow(super._this_object());
  }

  public PullSupplier _this(org.omg.CORBA.ORB orb) {
    return PullSupplierHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosEventComm/PullSupplier:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These indexes must match the cases below; derived skeletons such as ProxyPullSupplierPOA
    // rely on the same numbers.
    _methods.put("pull", new int[] {0, 0});
    _methods.put("try_pull", new int[] {0, 1});
    _methods.put("disconnect_pull_supplier", new int[] {0, 2});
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

  public static org.omg.CORBA.portable.OutputStream _invoke(PullSupplierOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // pull
        try {
          // The servant runs first, so a Disconnected thrown there produces an exception reply
          // instead of a normal one.
          org.omg.CORBA.Any _result = _self.pull();
          _out = rh.createReply();
          _out.write_any(_result);
        } catch (org.omg.CosEventComm.Disconnected _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex);
        }
        break;
      }
      case 1: { // try_pull
        try {
          // This is an out parameter: the holder starts false and the servant sets it.
          org.omg.CORBA.BooleanHolder has_event = new org.omg.CORBA.BooleanHolder();
          org.omg.CORBA.Any _result = _self.try_pull(has_event);
          _out = rh.createReply();
          // The return value is written before the out parameter, so the any precedes has_event in
          // the reply and must be read in that order.
          _out.write_any(_result);
          _out.write_boolean(has_event.value);
        } catch (org.omg.CosEventComm.Disconnected _ex) {
          _out = rh.createExceptionReply();
          // Disconnected is written as the exception reply body with its repository id.
          org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex);
        }
        break;
      }
      case 2: { // disconnect_pull_supplier
        // This takes no arguments and declares no user exception, so there is no try block.
        _self.disconnect_pull_supplier();
        _out = rh.createReply();
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
