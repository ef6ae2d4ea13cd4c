package org.omg.CosNotifyFilter;

/**
 * Skeleton base for FilterAdmin servants; the static _invoke serves the skeletons of derived
 * interfaces too.
 */
public abstract class FilterAdminPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, FilterAdminOperations {

  public FilterAdmin _this() {
    return FilterAdminHelper.narrow(super._this_object());
  }

  public FilterAdmin _this(org.omg.CORBA.ORB orb) {
    return FilterAdminHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("add_filter", new int[] {0, 0});
    _methods.put("remove_filter", new int[] {0, 1});
    _methods.put("get_filter", new int[] {0, 2});
    _methods.put("get_all_filters", new int[] {0, 3});
    _methods.put("remove_all_filters", new int[] {0, 4});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // FilterAdmin has no base skeletons, so only group 0 exists.
    switch (m[0]) {
      case 0:
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(FilterAdminOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // add_filter
        org.omg.CosNotifyFilter.Filter new_filter = org.omg.CosNotifyFilter.FilterHelper.read(_in);
        int _result = _self.add_filter(new_filter);
        _out = rh.createReply();
        // Filter ids are IDL unsigned long held in a Java int. Values above 2147483647 look
        // negative in Java but cross the wire unchanged.
        _out.write_ulong(_result);
        break;
      }
      case 1: { // remove_filter
        try {
          // Read as unsigned long to match how add_filter wrote the id. read_long would decode the
          // same bits but no longer follow the IDL type.
          int filter = _in.read_ulong();
          _self.remove_filter(filter);
          _out = rh.createReply();
        } catch (org.omg.CosNotifyFilter.FilterNotFound _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyFilter.FilterNotFoundHelper.write(_out, _ex);
        }
        break;
      }
      case 2: { // get_filter
        try {
          // Same unsigned id as remove_filter; FilterNotFound is answered with an exception reply
          // instead of a filter.
          int filter = _in.read_ulong();
          org.omg.CosNotifyFilter.Filter _result = _self.get_filter(filter);
          _out = rh.createReply();
          org.omg.CosNotifyFilter.FilterHelper.write(_out, _result);
        } catch (org.omg.CosNotifyFilter.FilterNotFound _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosNotifyFilter.FilterNotFoundHelper.write(_out, _ex);
        }
        break;
      }
      case 3: { // get_all_filters
        int[] _result = _self.get_all_filters();
        _out = rh.createReply();
        // The ids are written as an IDL sequence of unsigned long.
        org.omg.CosNotifyFilter.FilterIDSeqHelper.write(_out, _result);
        break;
      }
      case 4: { // remove_all_filters
        // remove_all_filters declares no user exception, so there is no catch and the reply has no
        // body.
        _self.remove_all_filters();
        _out = rh.createReply();
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
