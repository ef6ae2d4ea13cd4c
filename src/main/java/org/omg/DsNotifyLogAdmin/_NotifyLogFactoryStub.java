/*
 * Client-side proxy for a notification log factory. The two factory operations, create and
 * create_with_id, either marshal a request to the remote object or, when the ORB reports the
 * target as collocated, call the local servant directly. Operations of the inherited
 * consumer-admin, QoS, subscription and filter-admin interfaces are not marshalled here. Each is
 * forwarded to a stub of that interface which shares this object's delegate, so every call reaches
 * the same target. Those forwarding stubs are only created in _set_delegate, so the delegate must
 * be set before any forwarded operation is used; until then their fields are null. Log manager
 * operations come from the LogMgr stub superclass.
 */
package org.omg.DsNotifyLogAdmin;

public class _NotifyLogFactoryStub extends org.omg.DsLogAdmin._LogMgrStub implements NotifyLogFactory {

    /**
     * Passed to _servant_preinvoke so the ORB can check that a collocated servant implements these
     * operations before it is cast.
     */
    public static final Class _opsClass = NotifyLogFactoryOperations.class;



    /**
     * Repository ids returned by _ids, with NotifyLogFactory first, followed by the interfaces it
     * inherits; the list is the same for every instance.
     */
    private static String[] __ids = {
        "IDL:omg.org/DsNotifyLogAdmin/NotifyLogFactory:1.0",
        "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
        "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
        "IDL:omg.org/CosNotification/QoSAdmin:1.0",
        "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
    };

    public String[] _ids() {
        return __ids;
    }

    // Stubs sharing this object's delegate, used for the inherited interfaces
    public org.omg.CosNotifyChannelAdmin.ConsumerAdmin __org_omg_CosNotifyChannelAdmin_ConsumerAdmin;
    public org.omg.CosNotification.QoSAdmin __org_omg_CosNotification_QoSAdmin;
    public org.omg.CosNotifyComm.NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;
    public org.omg.CosNotifyFilter.FilterAdmin __org_omg_CosNotifyFilter_FilterAdmin;
    public org.omg.CosEventChannelAdmin.ConsumerAdmin __org_omg_CosEventChannelAdmin_ConsumerAdmin;

    // IDL operations

    // Methods of interface NotifyLogFactory

    public org.omg.DsNotifyLogAdmin.NotifyLog create(short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] qos, org.omg.CosNotification.Property[] admin, org.omg.CORBA.IntHolder id)
    throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin {
        // The collocation check decides the path: a remote target gets a marshalled request, and a
        // local one gets a direct servant call.
        if (!_is_local()) {
            org.omg.DsNotifyLogAdmin.NotifyLog $result = null;
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // Passing true asks for a reply. The arguments are then written in IDL parameter
                // order, and the server must read them in that same order.
                org.omg.CORBA.portable.OutputStream $out = _request("create", true);
                      // full_action and max_size travel as IDL unsigned ushort and ulonglong.
                      // Java's signed short and long carry the same bits, so a max_size of -1, for
                      // example, is read remotely as the largest unsigned value.
                      $out.write_ushort(full_action);
                      $out.write_ulonglong(max_size);
                org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out, thresholds);
                org.omg.CosNotification.QoSPropertiesHelper.write($out, qos);
                org.omg.CosNotification.AdminPropertiesHelper.write($out, admin);
                // Sends the request and waits for the reply stream; a declared user exception
                // arrives as an ApplicationException instead.
                $in = _invoke($out);
                // The return value comes before the out parameter in the reply, so it must be read
                // first; the id the server assigned is then stored in the caller's holder.
                $result = org.omg.DsNotifyLogAdmin.NotifyLogHelper.read($in);
                id.value = $in.read_ulong();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                // The exception's repository id selects which declared exception to unmarshal and
                // throw, and any id outside these four becomes a CORBA UNKNOWN that carries the
                // id.
                String $id = $ex.getId();
                if ($id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id())) throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id())) throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id())) throw org.omg.CosNotification.UnsupportedQoSHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id())) throw org.omg.CosNotification.UnsupportedAdminHelper.read($ex.getInputStream());
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+$id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // The ORB signals that the request must be rebuilt and sent again, and the
                // recursive call re-marshals every argument from the start.
                return create(    full_action,     max_size, thresholds,     qos,     admin,     id);
            } finally {
                // Runs on every exit; $in is still null if the failure came before a reply was
                // received.
                _releaseReply($in);
            }
        } else {
            // Obtains the local servant for this operation, or null when the ORB will not allow a
            // direct call.
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("create", _opsClass);
            // With no servant, the whole call starts over, which re-checks _is_local and may then
            // take the remote path.
            if ($so == null) return create(    full_action,     max_size, thresholds,     qos,     admin,     id);
            try {
                // Arguments are passed as they are, without marshalling, so the servant receives
                // the caller's own arrays and IntHolder.
                NotifyLogFactoryOperations $self = (NotifyLogFactoryOperations) $so.servant;
                org.omg.DsNotifyLogAdmin.NotifyLog $result = $self.create(    full_action,     max_size, thresholds,     qos,     admin,     id);
                // Only a ServantObjectExt is told how the call ended; a plain ServantObject gets
                // no notice.
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                return $result;
            } catch (org.omg.DsLogAdmin.InvalidLogFullAction $ex) {
                // Each declared exception, and any RuntimeException or Error, is reported to the
                // ORB and then rethrown unchanged to the caller.
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.DsLogAdmin.InvalidThreshold $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.CosNotification.UnsupportedQoS $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.CosNotification.UnsupportedAdmin $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (RuntimeException $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (Error $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } finally {
                // Always paired with the preinvoke above, whichever way the call ends.
                _servant_postinvoke($so);
            }
        }
    }

    public org.omg.DsNotifyLogAdmin.NotifyLog create_with_id(int id, short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] qos, org.omg.CosNotification.Property[] admin)
    throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin {
        // Mirrors create, except that the caller chooses the log id, which is sent as an in
        // parameter, and a clash can raise LogIdAlreadyExists.
        if (!_is_local()) {
            org.omg.DsNotifyLogAdmin.NotifyLog $result = null;
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request("create_with_id", true);
                      // id is written first to match its position in the IDL signature; as an
                      // unsigned ulong, a negative Java int such as -1 is received as 4294967295.
                      $out.write_ulong(id);
                      $out.write_ushort(full_action);
                      $out.write_ulonglong(max_size);
                org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out, thresholds);
                org.omg.CosNotification.QoSPropertiesHelper.write($out, qos);
                org.omg.CosNotification.AdminPropertiesHelper.write($out, admin);
                $in = _invoke($out);
                // The reply holds only the new log reference, with no out parameter after it.
                $result = org.omg.DsNotifyLogAdmin.NotifyLogHelper.read($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String $id = $ex.getId();
                // Uses the same id matching as create, with LogIdAlreadyExists added, giving five
                // declared exceptions before falling back to UNKNOWN.
                if ($id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id())) throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id())) throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id())) throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id())) throw org.omg.CosNotification.UnsupportedQoSHelper.read($ex.getInputStream());
                if ($id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id())) throw org.omg.CosNotification.UnsupportedAdminHelper.read($ex.getInputStream());
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+$id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // A remarshal request rebuilds the whole call, as in create.
                return create_with_id(    id,     full_action,     max_size, thresholds,     qos,     admin);
            } finally {
                _releaseReply($in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("create_with_id", _opsClass);
            // Without a local servant, the call restarts and re-checks _is_local, as in create.
            if ($so == null) return create_with_id(    id,     full_action,     max_size, thresholds,     qos,     admin);
            try {
                NotifyLogFactoryOperations $self = (NotifyLogFactoryOperations) $so.servant;
                org.omg.DsNotifyLogAdmin.NotifyLog $result = $self.create_with_id(    id,     full_action,     max_size, thresholds,     qos,     admin);
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                return $result;
            } catch (org.omg.DsLogAdmin.LogIdAlreadyExists $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.DsLogAdmin.InvalidLogFullAction $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.DsLogAdmin.InvalidThreshold $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.CosNotification.UnsupportedQoS $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (org.omg.CosNotification.UnsupportedAdmin $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (RuntimeException $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } catch (Error $ex) {
                if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                throw $ex;
            } finally {
                _servant_postinvoke($so);
            }
        }
    }


    // Hands the delegate on to the stubs of the inherited interfaces as well
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        // The superclass delegate is set first, so this object is bound before each inherited
        // interface gets a fresh stub tied to the same delegate.
        super._set_delegate(delegate);
        // Each call replaces the previous forwarding stubs. The cast is needed because the fields
        // are typed by interface, while _set_delegate is defined on ObjectImpl.
        __org_omg_CosNotifyChannelAdmin_ConsumerAdmin = new org.omg.CosNotifyChannelAdmin._ConsumerAdminStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyChannelAdmin_ConsumerAdmin)._set_delegate(delegate);
        __org_omg_CosNotification_QoSAdmin = new org.omg.CosNotification._QoSAdminStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotification_QoSAdmin)._set_delegate(delegate);
        __org_omg_CosNotifyComm_NotifySubscribe = new org.omg.CosNotifyComm._NotifySubscribeStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(delegate);
        __org_omg_CosNotifyFilter_FilterAdmin = new org.omg.CosNotifyFilter._FilterAdminStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyFilter_FilterAdmin)._set_delegate(delegate);
        __org_omg_CosEventChannelAdmin_ConsumerAdmin = new org.omg.CosEventChannelAdmin._ConsumerAdminStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventChannelAdmin_ConsumerAdmin)._set_delegate(delegate);
    }

    // org.omg.CosEventChannelAdmin.ConsumerAdmin
            public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier() {
        // Forwarded through the CosEventChannelAdmin stub, which sends the request to the same
        // target because it shares this object's delegate.
        return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_pull_supplier();
    }

    public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier() {
        return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_push_supplier();
    }

    // org.omg.CosNotifyFilter.FilterAdmin
    public void remove_all_filters() {
        // The filter-admin operations go through the FilterAdmin stub; get_filter here takes an
        // int and is declared to throw FilterNotFound.
        __org_omg_CosNotifyFilter_FilterAdmin.remove_all_filters();
    }

    public int[] get_all_filters() {
        return __org_omg_CosNotifyFilter_FilterAdmin.get_all_filters();
    }

    public org.omg.CosNotifyFilter.Filter get_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound {
        return __org_omg_CosNotifyFilter_FilterAdmin.get_filter(filter);
    }

    public void remove_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound {
        __org_omg_CosNotifyFilter_FilterAdmin.remove_filter(filter);
    }

    public int add_filter(org.omg.CosNotifyFilter.Filter new_filter) {
        return __org_omg_CosNotifyFilter_FilterAdmin.add_filter(new_filter);
    }

    // org.omg.CosNotifyComm.NotifySubscribe
    public void subscription_change(org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed) throws org.omg.CosNotifyComm.InvalidEventType {
        // Both event type lists are passed through unchanged, and a rejected type surfaces as
        // InvalidEventType from the forwarded call.
        __org_omg_CosNotifyComm_NotifySubscribe.subscription_change(added, removed);
    }

    // org.omg.CosNotification.QoSAdmin
            public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS {
        // available_qos is an out holder that the forwarded call fills; required_qos is passed
        // through as given.
        __org_omg_CosNotification_QoSAdmin.validate_qos(required_qos, available_qos);
    }

    public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS {
        __org_omg_CosNotification_QoSAdmin.set_qos(qos);
    }

    public org.omg.CosNotification.Property[] get_qos() {
        return __org_omg_CosNotification_QoSAdmin.get_qos();
    }

    // org.omg.CosNotifyChannelAdmin.ConsumerAdmin
    public void destroy() {
        // destroy goes through the notification ConsumerAdmin stub, so it reaches this same object
        // through the shared delegate.
        __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.destroy();
    }

    public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded {
        // proxy_id is an IntHolder set by the forwarded call, and AdminLimitExceeded comes from
        // that call unchanged.
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.obtain_notification_push_supplier(ctype, proxy_id);
    }

    public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.obtain_notification_pull_supplier(ctype, proxy_id);
    }

    public org.omg.CosNotifyChannelAdmin.ProxySupplier get_proxy_supplier(int proxy_supplier_id) throws org.omg.CosNotifyChannelAdmin.ProxyNotFound {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.get_proxy_supplier(proxy_supplier_id);
    }

    public int[] push_suppliers() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.push_suppliers();
    }

    public int[] pull_suppliers() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.pull_suppliers();
    }

    /**
     * The no-argument form reads the lifetime_filter attribute and the one-argument form writes
     * it; priority_filter below follows the same pairing.
     */
    public org.omg.CosNotifyFilter.MappingFilter lifetime_filter() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.lifetime_filter();
    }

    public void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter filter) {
        __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.lifetime_filter(filter);
    }

    public org.omg.CosNotifyFilter.MappingFilter priority_filter() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.priority_filter();
    }

    public void priority_filter(org.omg.CosNotifyFilter.MappingFilter filter) {
        __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.priority_filter(filter);
    }

    /**
     * MyOperator, MyChannel and MyID have only read forms, each forwarded to the same
     * ConsumerAdmin stub.
     */
    public org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator MyOperator() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyOperator();
    }

    public org.omg.CosNotifyChannelAdmin.EventChannel MyChannel() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyChannel();
    }

    public int MyID() {
        return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyID();
    }
}
