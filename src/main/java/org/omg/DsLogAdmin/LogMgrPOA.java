package org.omg.DsLogAdmin;

/**
 * Skeleton base for LogMgr servants; the static _invoke serves the log factory skeletons too.
 */
public abstract class LogMgrPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, LogMgrOperations {

  public LogMgr _this() {
    return LogMgrHelper.narrow(super._this_object());
  }

  public LogMgr _this(org.omg.CORBA.ORB orb) {
    return LogMgrHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // Each second number must equal the matching case in the static _invoke, or the name
    // dispatches to the wrong operation.
    _methods.put("list_logs", new int[] {0, 0});
    _methods.put("find_log", new int[] {0, 1});
    _methods.put("list_logs_by_id", new int[] {0, 2});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // Unknown operation names get BAD_OPERATION before any argument is read from the request.
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Only group 0 exists here; a base skeleton added to the table would need its own case.
    switch (m[0]) {
      case 0:
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  /**
   * Static so that another skeleton can dispatch to any LogMgrOperations. Each case reads its
   * arguments in IDL order, then creates the reply only after the servant returns.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(LogMgrOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // list_logs
        org.omg.DsLogAdmin.Log[] _result = _self.list_logs();
        _out = rh.createReply();
        org.omg.DsLogAdmin.LogListHelper.write(_out, _result);
        break;
      }
      case 1: { // find_log
        // read_ulong fills a Java int; values above 2147483647 become negative.
        int id = _in.read_ulong();
        org.omg.DsLogAdmin.Log _result = _self.find_log(id);
        _out = rh.createReply();
        org.omg.DsLogAdmin.LogHelper.write(_out, _result);
        break;
      }
      case 2: { // list_logs_by_id
        int[] _result = _self.list_logs_by_id();
        _out = rh.createReply();
        org.omg.DsLogAdmin.LogIdListHelper.write(_out, _result);
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
