package org.omg.CosEventChannelAdmin;

/**
 * Skeleton base for EventChannel servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class EventChannelPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, EventChannelOperations {

  /**
   * Narrows the reference that the POA machinery makes for this servant to the typed EventChannel
   * interface.
   */
  public EventChannel _this() {
    return EventChannelHelper.narrow(super._this_object());
  }

  public EventChannel _this(org.omg.CORBA.ORB orb) {
    return EventChannelHelper.narrow(super._this_object(orb));
  }

  /**
   * Only one repository id is listed because EventChannel has no base skeletons here, so every
   * operation falls in group 0.
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("for_consumers", new int[] {0, 0});
    _methods.put("for_suppliers", new int[] {0, 1});
    _methods.put("destroy", new int[] {0, 2});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // An unknown operation name finds no entry and ends as BAD_OPERATION before any argument is
    // read.
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (m[0]) {
      case 0:
        // The index picks the case in the static _invoke below, so it must match the numbers
        // entered in _methods.
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(EventChannelOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // for_consumers
        org.omg.CosEventChannelAdmin.ConsumerAdmin _result = _self.for_consumers();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.ConsumerAdminHelper.write(_out, _result);
        break;
      }
      case 1: { // for_suppliers
        org.omg.CosEventChannelAdmin.SupplierAdmin _result = _self.for_suppliers();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.SupplierAdminHelper.write(_out, _result);
        break;
      }
      case 2: { // destroy
        // destroy returns nothing, so nothing is written after createReply and the reply body is
        // empty.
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
