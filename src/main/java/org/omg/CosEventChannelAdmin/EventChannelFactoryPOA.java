package org.omg.CosEventChannelAdmin;

/**
 * Skeleton base for EventChannelFactory servants; requests are dispatched by operation name.
 */
public abstract class EventChannelFactoryPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, EventChannelFactoryOperations {

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("create", new int[] {0, 0});
    _methods.put("create_by_name", new int[] {0, 1});
    _methods.put("lookup_by_name", new int[] {0, 2});
    _methods.put("destroy", new int[] {0, 3});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // Unknown operation names fail with BAD_OPERATION before any argument is read from _in.
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (m[0]) {
      case 0:
        // Only group 0 exists because this skeleton lists no base skeletons.
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(EventChannelFactoryOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // create
        org.omg.CosEventChannelAdmin.EventChannel _result = _self.create();
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.EventChannelHelper.write(_out, _result);
        break;
      }
      case 1: { // create_by_name
        try {
          // The argument is read inside the try, but a read failure is not AlreadyExists, so it
          // propagates instead of becoming a user-exception reply.
          String name = _in.read_string();
          org.omg.CosEventChannelAdmin.EventChannel _result = _self.create_by_name(name);
          _out = rh.createReply();
          org.omg.CosEventChannelAdmin.EventChannelHelper.write(_out, _result);
        } catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists _ex) {
          // The declared exception becomes an exception reply, and its helper writes the
          // repository id first. The method then returns normally.
          _out = rh.createExceptionReply();
          org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExistsHelper.write(_out, _ex);
        }
        break;
      }
      case 2: { // lookup_by_name
        String name = _in.read_string();
        org.omg.CosEventChannelAdmin.EventChannel _result = _self.lookup_by_name(name);
        _out = rh.createReply();
        org.omg.CosEventChannelAdmin.EventChannelHelper.write(_out, _result);
        break;
      }
      case 3: { // destroy
        try {
          _self.destroy();
          // Destroy returns nothing, so the normal reply carries no body.
          _out = rh.createReply();
        } catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist _ex) {
          _out = rh.createExceptionReply();
          org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.write(_out, _ex);
        }
        break;
      }
      default:
        // Only direct calls to this static method can reach here, with an index outside 0 to 3.
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
