package org.omg.CosNotification;

/**
 * Skeleton base for QoSAdmin servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class QoSAdminPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, QoSAdminOperations {

  public QoSAdmin _this() {
    return QoSAdminHelper.narrow(super._this_object());
  }

  public QoSAdmin _this(org.omg.CORBA.ORB orb) {
    return QoSAdminHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // ConsumerAdminPOA maps get_qos, set_qos and validate_qos to these same indexes under its
    // group 1, so they must not change.
    _methods.put("get_qos", new int[] {0, 0});
    _methods.put("set_qos", new int[] {0, 1});
    _methods.put("validate_qos", new int[] {0, 2});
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
   * Derived skeletons call this with their own servant, which must implement QoSAdminOperations.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(QoSAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // get_qos
        org.omg.CosNotification.Property[] _result = _self.get_qos();
        _out = rh.createReply();
        org.omg.CosNotification.PropertySeqHelper.write(_out, _result);
        break;
      }
      case 1: { // set_qos
        try {
          // The requested properties are read before set_qos runs; a read failure produces no
          // reply.
          org.omg.CosNotification.Property[] qos = org.omg.CosNotification.PropertySeqHelper.read(_in);
          _self.set_qos(qos);
          _out = rh.createReply();
        } catch (org.omg.CosNotification.UnsupportedQoS _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotification.UnsupportedQoSHelper.write(_out, _ex);
        }
        break;
      }
      case 2: { // validate_qos
        try {
          org.omg.CosNotification.Property[] required_qos = org.omg.CosNotification.PropertySeqHelper.read(_in);
          // available_qos is an out parameter whose holder starts without a value; the reply sends
          // whatever the servant put in value.
          org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos = new org.omg.CosNotification.NamedPropertyRangeSeqHolder();
          _self.validate_qos(required_qos, available_qos);
          _out = rh.createReply();
          // validate_qos returns void, so this out sequence is the whole reply body.
          org.omg.CosNotification.NamedPropertyRangeSeqHelper.write(_out, available_qos.value);
        } catch (org.omg.CosNotification.UnsupportedQoS _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotification.UnsupportedQoSHelper.write(_out, _ex);
        }
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
