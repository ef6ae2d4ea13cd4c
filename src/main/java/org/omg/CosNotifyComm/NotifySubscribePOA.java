package org.omg.CosNotifyComm;

/**
 * Skeleton base for NotifySubscribe servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class NotifySubscribePOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, NotifySubscribeOperations {

  public NotifySubscribe _this() {
    return NotifySubscribeHelper.narrow(super._this_object());
  }

  public NotifySubscribe _this(org.omg.CORBA.ORB orb) {
    return NotifySubscribeHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // This is the only operation; any other name gets BAD_OPERATION from the instance _invoke.
    _methods.put("subscription_change", new int[] {0, 0});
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

  public static org.omg.CORBA.portable.OutputStream _invoke(NotifySubscribeOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // subscription_change
        try {
          // added is read before removed, matching IDL parameter order. Both sequences must be
          // consumed before the servant runs.
          org.omg.CosNotification.EventType[] added = org.omg.CosNotification.EventTypeSeqHelper.read(_in);
          org.omg.CosNotification.EventType[] removed = org.omg.CosNotification.EventTypeSeqHelper.read(_in);
          _self.subscription_change(added, removed);
          // subscription_change is void, so the normal reply has an empty body.
          _out = rh.createReply();
        } catch (org.omg.CosNotifyComm.InvalidEventType _ex) {
          // InvalidEventType is marshalled as a user exception. Other exceptions from the servant
          // propagate to the ORB.
          _out = rh.createExceptionReply();
          org.omg.CosNotifyComm.InvalidEventTypeHelper.write(_out, _ex);
        }
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
