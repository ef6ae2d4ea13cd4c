/*
 * Server-side skeleton that routes each incoming request by operation name to the servant's
 * implementation of TypedSupplierAdminOperations. The _methods table maps each name to a pair of
 * numbers, the group that declares the operation and the operation's index in that group. The
 * instance _invoke uses the group to choose a dispatcher and the index to choose the case inside
 * it. Only group 0, the two typed notification operations, is unmarshalled here. Groups 1 to 6 are
 * passed, with this servant, to the static _invoke of the matching inherited skeleton.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported;
import org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper;
import org.omg.CosTypedEventChannelAdmin.NoSuchImplementation;
import org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper;

public abstract class TypedSupplierAdminPOA extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, TypedSupplierAdminOperations
{
  /**
   * Activates or looks up this servant through its POA and narrows the result with the checked
   * narrow.
   */
  public TypedSupplierAdmin _this() {
    return TypedSupplierAdminHelper.narrow(super._this_object());
  }
  public TypedSupplierAdmin _this( org.omg.CORBA.ORB orb ) {
    return TypedSupplierAdminHelper.narrow(super._this_object(orb));
  }
  /**
   * Returns the same repository-id list for every POA and object id.
   */
  public String[] _all_interfaces( org.omg.PortableServer.POA poa, byte[] objectId ) {
    return __ids;
  }
  /**
   * The servant's own id comes first, followed by every interface it inherits, so _is_a queries
   * for any of these succeed.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedSupplierAdmin:1.0",
    "IDL:omg.org/CosNotifyChannelAdmin/SupplierAdmin:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0",
    "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0",
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0"
  };
  /**
   * Filled once in the static block. Each value is {group, index}. For example "set_qos" maps to
   * {2, 1}, which sends the request to QoSAdminPOA._invoke with method index 1.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    _methods.put("obtain_typed_notification_push_consumer", new int[]{0, 0});
    _methods.put("obtain_typed_notification_pull_consumer", new int[]{0, 1});
    _methods.put("_get_MyID", new int[]{1, 0});
    _methods.put("_get_MyChannel", new int[]{1, 1});
    _methods.put("_get_MyOperator", new int[]{1, 2});
    _methods.put("_get_pull_consumers", new int[]{1, 3});
    _methods.put("_get_push_consumers", new int[]{1, 4});
    _methods.put("get_proxy_consumer", new int[]{1, 5});
    _methods.put("obtain_notification_pull_consumer", new int[]{1, 6});
    _methods.put("obtain_notification_push_consumer", new int[]{1, 7});
    _methods.put("destroy", new int[]{1, 8});
    _methods.put("get_qos", new int[]{2, 0});
    _methods.put("set_qos", new int[]{2, 1});
    _methods.put("validate_qos", new int[]{2, 2});
    _methods.put("offer_change", new int[]{3, 0});
    _methods.put("add_filter", new int[]{4, 0});
    _methods.put("remove_filter", new int[]{4, 1});
    _methods.put("get_filter", new int[]{4, 2});
    _methods.put("get_all_filters", new int[]{4, 3});
    _methods.put("remove_all_filters", new int[]{4, 4});
    _methods.put("obtain_push_consumer", new int[]{5, 0});
    _methods.put("obtain_pull_consumer", new int[]{5, 1});
    _methods.put("obtain_typed_push_consumer", new int[]{6, 0});
    _methods.put("obtain_typed_pull_consumer", new int[]{6, 1});
  }

  /** handle an incoming request */
  public org.omg.CORBA.portable.OutputStream _invoke( String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh ) {
    // An operation name missing from the table throws BAD_OPERATION, and so does a group number
    // without a case.
    int[] ids = (int[])_methods.get(opName);
    if (ids == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    // Inherited operations keep this servant as the target, so the servant must implement every
    // interface listed in __ids.
    switch (ids[0]) {
    case 0: // CosTypedNotifyChannelAdmin.TypedSupplierAdmin
      return _invoke(this, ids[1], in, rh);
    case 1: // CosNotifyChannelAdmin.SupplierAdmin
      return org.omg.CosNotifyChannelAdmin.SupplierAdminPOA._invoke(this, ids[1], in, rh);
    case 2: // CosNotification.QoSAdmin
      return org.omg.CosNotification.QoSAdminPOA._invoke(this, ids[1], in, rh);
    case 3: // CosNotifyComm.NotifyPublish
      return org.omg.CosNotifyComm.NotifyPublishPOA._invoke(this, ids[1], in, rh);
    case 4: // CosNotifyFilter.FilterAdmin
      return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, ids[1], in, rh);
    case 5: // CosEventChannelAdmin.SupplierAdmin
      return org.omg.CosEventChannelAdmin.SupplierAdminPOA._invoke(this, ids[1], in, rh);
    case 6: // CosTypedEventChannelAdmin.TypedSupplierAdmin
      return org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminPOA._invoke(this, ids[1], in, rh);
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
  /**
   * Static so that a derived skeleton can reuse it for group 0 with any servant. Only indices 0
   * and 1 are handled; any other index throws BAD_OPERATION.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke( TypedSupplierAdminOperations $obj, int method_id, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh ) {
    org.omg.CORBA.portable.OutputStream out = null;
    switch ( method_id ) {
    case 0: // CosTypedNotifyChannelAdmin.TypedSupplierAdmin.obtain_typed_notification_push_consumer
      try {
        // Arguments are read in IDL order: the interface name string, then the out parameter id,
        // which the implementation fills through an IntHolder.
        String interface_name = in.read_string();
        org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
        TypedProxyPushConsumer _arg = $obj.obtain_typed_notification_push_consumer(interface_name, id);
        // The reply is created only after the implementation returns, and the result is written
        // before id. The client reads them in that order.
        out = rh.createReply();
        TypedProxyPushConsumerHelper.write(out, _arg);
        out.write_long(id.value);
      } catch (InterfaceNotSupported e) {
        out = rh.createExceptionReply();
        InterfaceNotSupportedHelper.write(out, e);
      } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded e) {
        out = rh.createExceptionReply();
        org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(out, e);
      }
      break;
    case 1: // CosTypedNotifyChannelAdmin.TypedSupplierAdmin.obtain_typed_notification_pull_consumer
      try {
        // Same marshalling order as the push case, but this operation declares
        // NoSuchImplementation instead of InterfaceNotSupported.
        String interface_name = in.read_string();
        org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
        TypedProxyPullConsumer _arg = $obj.obtain_typed_notification_pull_consumer(interface_name, id);
        out = rh.createReply();
        TypedProxyPullConsumerHelper.write(out, _arg);
        out.write_long(id.value);
      } catch (NoSuchImplementation e) {
        out = rh.createExceptionReply();
        NoSuchImplementationHelper.write(out, e);
      } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded e) {
        out = rh.createExceptionReply();
        org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(out, e);
      }
      break;
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    // Holds either the normal reply or the exception reply, whichever was created above.
    return out;
  }
}
