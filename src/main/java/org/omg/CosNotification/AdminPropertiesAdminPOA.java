package org.omg.CosNotification;

/**
 * Skeleton base for AdminPropertiesAdmin servants; the static _invoke serves the skeletons of
 * derived interfaces too.
 */
public abstract class AdminPropertiesAdminPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, AdminPropertiesAdminOperations {

  public AdminPropertiesAdmin _this() {
    return AdminPropertiesAdminHelper.narrow(super._this_object());
  }

  public AdminPropertiesAdmin _this(org.omg.CORBA.ORB orb) {
    return AdminPropertiesAdminHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These indexes must match cases 0 and 1 of the static _invoke below.
    _methods.put("get_admin", new int[] {0, 0});
    _methods.put("set_admin", new int[] {0, 1});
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

  public static org.omg.CORBA.portable.OutputStream _invoke(AdminPropertiesAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // get_admin
        // PropertySeqHelper writes the sequence length first, followed by each Property.
        org.omg.CosNotification.Property[] _result = _self.get_admin();
        _out = rh.createReply();
        org.omg.CosNotification.PropertySeqHelper.write(_out, _result);
        break;
      }
      case 1: { // set_admin
        try {
          // An empty sequence is read as a zero-length array and is still passed to set_admin.
          org.omg.CosNotification.Property[] admin = org.omg.CosNotification.PropertySeqHelper.read(_in);
          _self.set_admin(admin);
          _out = rh.createReply();
        } catch (org.omg.CosNotification.UnsupportedAdmin _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotification.UnsupportedAdminHelper.write(_out, _ex);
        }
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
