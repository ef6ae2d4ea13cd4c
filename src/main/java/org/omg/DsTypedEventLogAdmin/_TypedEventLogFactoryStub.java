package org.omg.DsTypedEventLogAdmin;

/**
 * Client stub for TypedEventLogFactory: LogMgr calls come from the superclass, ConsumerAdmin calls
 * go through a second stub that shares this stub's delegate.
 */
public class _TypedEventLogFactoryStub extends org.omg.DsLogAdmin._LogMgrStub implements TypedEventLogFactory {

  public String[] _ids() {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLogFactory:1.0",
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0",
  };

  public static final Class _opsClass = TypedEventLogFactoryOperations.class;

  /**
   * Null until _set_delegate runs, so obtain_push_supplier and obtain_pull_supplier throw
   * NullPointerException before a delegate is set.
   */
  public org.omg.CosEventChannelAdmin.ConsumerAdmin __org_omg_CosEventChannelAdmin_ConsumerAdmin;

  /**
   * The forwarding stubs are rebuilt on every delegate change, so they reach the same
   * object as this stub.
   */
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
    super._set_delegate(delegate);
    __org_omg_CosEventChannelAdmin_ConsumerAdmin = new org.omg.CosEventChannelAdmin._ConsumerAdminStub();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosEventChannelAdmin_ConsumerAdmin)._set_delegate(delegate);
  }

  /**
   * On the wire full_action is a ushort and max_size a ulonglong, both carried in signed Java
   * types with the same bits. A max_size of 2^63 therefore arrives here as Long.MIN_VALUE.
   */
  public org.omg.DsTypedEventLogAdmin.TypedEventLog create(short full_action, long max_size, short[] thresholds, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold {
    // The loop repeats the whole call when the ORB asks for a remarshal or when no local servant
    // is available. Each pass decides again between the remote and the colocated path.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("create", true);
          $out.write_ushort(full_action);
          $out.write_ulonglong(max_size);
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out, thresholds);
          $in = _invoke($out);
          org.omg.DsTypedEventLogAdmin.TypedEventLog $result = org.omg.DsTypedEventLogAdmin.TypedEventLogHelper.read($in);
          // The reply carries the return value before the out parameter, so id is read second. If
          // reading the result fails, id keeps its old value.
          id.value = $in.read_ulong();
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          // A user exception's body is in the reply stream and is matched by repository id. An id
          // this operation does not declare becomes UNKNOWN.
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          // Runs on every path, including when $in is still null because the request failed before
          // any reply.
          _releaseReply($in);
        }
      } else {
        // Colocated path: the servant is called directly with no marshalling, so it receives the
        // caller's own thresholds array and id holder.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", _opsClass);
        if (_so == null)
          continue;
        TypedEventLogFactoryOperations _self = (TypedEventLogFactoryOperations) _so.servant;
        try {
          org.omg.DsTypedEventLogAdmin.TypedEventLog _r = _self.create(full_action, max_size, thresholds, id);
          // Only a ServantObjectExt is told how the call ended.
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          // Always pairs the successful _servant_preinvoke above.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The caller chooses the log id, sent as a ulong before the other arguments. An id above
   * Integer.MAX_VALUE is passed as a negative int. LogIdAlreadyExists is checked first among the
   * user exceptions.
   */
  public org.omg.DsTypedEventLogAdmin.TypedEventLog create_with_id(int id, short full_action, long max_size, short[] thresholds) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("create_with_id", true);
          $out.write_ulong(id);
          $out.write_ushort(full_action);
          $out.write_ulonglong(max_size);
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out, thresholds);
          $in = _invoke($out);
          org.omg.DsTypedEventLogAdmin.TypedEventLog $result = org.omg.DsTypedEventLogAdmin.TypedEventLogHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
            throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create_with_id", _opsClass);
        if (_so == null)
          continue;
        TypedEventLogFactoryOperations _self = (TypedEventLogFactoryOperations) _so.servant;
        try {
          org.omg.DsTypedEventLogAdmin.TypedEventLog _r = _self.create_with_id(id, full_action, max_size, thresholds);
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * ConsumerAdmin operations go through the second stub, which shares this stub's delegate and so
   * reaches the same object.
   */
  public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier() {
    return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_push_supplier();
  }

  public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier() {
    return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_pull_supplier();
  }

}
