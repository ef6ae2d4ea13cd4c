/*
 * Dispatches incoming CORBA requests for a NotifyLog servant. _invoke looks up the operation name
 * in a static table that records which inherited interface owns the operation and its position
 * there. It then hands the request to that interface's static dispatcher, with this servant as the
 * implementation. Only the two filter operations are unmarshalled in this class; every other entry
 * in the table routes to the skeletons of the log, event channel, notification channel, QoS or
 * admin-property interfaces. The table and the repository id list are built once at class load and
 * are only read afterwards.
 */
package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.DsEventLogAdmin.EventLogPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class NotifyLogPOA extends Servant implements org.omg.CORBA.portable.InvokeHandler, NotifyLogOperations
{

    /**
     * Gets the reference from the servant's current POA context through _this_object and narrows
     * it to the NotifyLog type.
     */
    public NotifyLog _this() {
        return NotifyLogHelper.narrow(super._this_object());
    }

    /**
     * Works like _this(), but the ORB form of _this_object first sets this servant's delegate from
     * the given ORB before returning the reference.
     */
    public NotifyLog _this(org.omg.CORBA.ORB orb) {
        return NotifyLogHelper.narrow(super._this_object(orb));
    }

    /**
     * Ignores both arguments, so every object this servant incarnates reports the same repository
     * ids.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Repository ids of NotifyLog followed by those of the interfaces it inherits; the first entry
     * is the most derived type.
     */
    private static String[] __ids = {
        "IDL:omg.org/DsNotifyLogAdmin/NotifyLog:1.0",
        "IDL:omg.org/DsEventLogAdmin/EventLog:1.0",
        "IDL:omg.org/DsLogAdmin/Log:1.0",
        "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0",
        "IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0",
        "IDL:omg.org/CosNotification/QoSAdmin:1.0",
        "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0"
    };

    // operation name -> { index of the handling POA, operation index within it }
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        // Group 0 holds the operations this class decodes itself, and the second number is the
        // case label in the static _invoke below.
        _methods.put("get_filter", new int[] { 0, 0 });
        _methods.put("set_filter", new int[] { 0, 1 });

        // Group 2 is dispatched to LogPOA, so each index must match that skeleton's case
        // numbering; for example, set_max_size becomes case 7 there.
        _methods.put("my_factory", new int[] { 2, 0 });
        _methods.put("id", new int[] { 2, 1 });
        _methods.put("get_log_qos", new int[] { 2, 2 });
        _methods.put("set_log_qos", new int[] { 2, 3 });
        _methods.put("get_max_record_life", new int[] { 2, 4 });
        _methods.put("set_max_record_life", new int[] { 2, 5 });
        _methods.put("get_max_size", new int[] { 2, 6 });
        _methods.put("set_max_size", new int[] { 2, 7 });
        _methods.put("get_current_size", new int[] { 2, 8 });
        _methods.put("get_n_records", new int[] { 2, 9 });
        _methods.put("get_log_full_action", new int[] { 2, 10 });
        _methods.put("set_log_full_action", new int[] { 2, 11 });
        _methods.put("get_administrative_state", new int[] { 2, 12 });
        _methods.put("set_administrative_state", new int[] { 2, 13 });
        _methods.put("get_forwarding_state", new int[] { 2, 14 });
        _methods.put("set_forwarding_state", new int[] { 2, 15 });
        _methods.put("get_operational_state", new int[] { 2, 16 });
        _methods.put("get_interval", new int[] { 2, 17 });
        _methods.put("set_interval", new int[] { 2, 18 });
        _methods.put("get_availability_status", new int[] { 2, 19 });
        _methods.put("get_capacity_alarm_thresholds", new int[] { 2, 20 });
        _methods.put("set_capacity_alarm_thresholds", new int[] { 2, 21 });
        _methods.put("get_week_mask", new int[] { 2, 22 });
        _methods.put("set_week_mask", new int[] { 2, 23 });
        _methods.put("query", new int[] { 2, 24 });
        _methods.put("retrieve", new int[] { 2, 25 });
        _methods.put("match", new int[] { 2, 26 });
        _methods.put("delete_records", new int[] { 2, 27 });
        _methods.put("delete_records_by_id", new int[] { 2, 28 });
        _methods.put("write_records", new int[] { 2, 29 });
        _methods.put("write_recordlist", new int[] { 2, 30 });
        _methods.put("set_record_attribute", new int[] { 2, 31 });
        _methods.put("set_records_attribute", new int[] { 2, 32 });
        _methods.put("get_record_attribute", new int[] { 2, 33 });
        _methods.put("copy", new int[] { 2, 34 });
        _methods.put("copy_with_id", new int[] { 2, 35 });
        _methods.put("flush", new int[] { 2, 36 });

        // Group 3 goes to the CosEventChannelAdmin event channel skeleton, which also handles
        // destroy.
        _methods.put("for_consumers", new int[] { 3, 0 });
        _methods.put("for_suppliers", new int[] { 3, 1 });
        _methods.put("destroy", new int[] { 3, 2 });

        // Group 4 goes to the notification channel skeleton, where attribute reads use their _get_
        // names.
        _methods.put("_get_MyFactory", new int[] { 4, 0 });
        _methods.put("_get_default_consumer_admin", new int[] { 4, 1 });
        _methods.put("_get_default_supplier_admin", new int[] { 4, 2 });
        _methods.put("_get_default_filter_factory", new int[] { 4, 3 });
        _methods.put("new_for_consumers", new int[] { 4, 4 });
        _methods.put("new_for_suppliers", new int[] { 4, 5 });
        _methods.put("get_consumeradmin", new int[] { 4, 6 });
        _methods.put("get_supplieradmin", new int[] { 4, 7 });
        _methods.put("get_all_consumeradmins", new int[] { 4, 8 });
        _methods.put("get_all_supplieradmins", new int[] { 4, 9 });

        // Group 5 covers QoS administration and group 6 covers admin properties, each handled by
        // its own skeleton.
        _methods.put("get_qos", new int[] { 5, 0 });
        _methods.put("set_qos", new int[] { 5, 1 });
        _methods.put("validate_qos", new int[] { 5, 2 });

        _methods.put("get_admin", new int[] { 6, 0 });
        _methods.put("set_admin", new int[] { 6, 1 });
    }

    /**
     * For example, a request for get_max_size finds {2, 6} and becomes LogPOA._invoke(this, 6, in,
     * $rh). A name missing from the table raises BAD_OPERATION before any argument is read.
     */
    public OutputStream _invoke(String $method, InputStream in, ResponseHandler $rh) {
        int[] method_info = (int[]) _methods.get($method);
        if (method_info == null) throw new org.omg.CORBA.BAD_OPERATION();
        switch (method_info[0]) {
            case 0:
                return _invoke(this,  method_info[1], in, $rh);
            case 1:
                return EventLogPOA._invoke(this, method_info[1], in, $rh);
            case 2:
                return org.omg.DsLogAdmin.LogPOA._invoke(this, method_info[1], in, $rh);
            case 3:
                return org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, method_info[1], in, $rh);
            case 4:
                return org.omg.CosNotifyChannelAdmin.EventChannelPOA._invoke(this, method_info[1], in, $rh);
            case 5:
                return org.omg.CosNotification.QoSAdminPOA._invoke(this, method_info[1], in, $rh);
            case 6:
                return org.omg.CosNotification.AdminPropertiesAdminPOA._invoke(this, method_info[1], in, $rh);
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    /**
     * Static so that it can be called with any NotifyLogOperations; self is the servant whose
     * operations run, and the returned stream is the reply created through handler.
     */
    public static OutputStream _invoke(NotifyLogOperations self, int method, InputStream in, ResponseHandler handler) {
        switch (method) {
            case 0:
            {
                org.omg.CosNotifyFilter.Filter value = self.get_filter();
                // The reply is created only after the servant returns, so an exception from
                // get_filter propagates before any reply is started.
                OutputStream out = handler.createReply();
                org.omg.CosNotifyFilter.FilterHelper.write(out, value);
                return out;
            }
            case 1:
            {
                // The argument is unmarshalled before the servant is called, and the reply for
                // set_filter has no body.
                org.omg.CosNotifyFilter.Filter x1 = org.omg.CosNotifyFilter.FilterHelper.read(in);
                self.set_filter(x1);
                OutputStream out = handler.createReply();
                return out;
            }
        }
        // Any other index is rejected, including one the table never produces.
        throw new org.omg.CORBA.BAD_OPERATION();
    }
}
