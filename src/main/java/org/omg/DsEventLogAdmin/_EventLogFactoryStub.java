/*
 * Client-side proxy for an event log factory. Each create call either marshals its arguments into
 * a remote request and unmarshals the reply, or, when the reference is co-located, calls the
 * servant directly between _servant_preinvoke and _servant_postinvoke. Declared user exceptions
 * are rebuilt from the reply by matching their repository id, and any other id becomes CORBA
 * UNKNOWN. The ConsumerAdmin operations are forwarded to a second stub that shares this stub's
 * delegate, so _set_delegate must run before those operations are called.
 */
package org.omg.DsEventLogAdmin;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosEventChannelAdmin._ConsumerAdminStub;
import org.omg.DsLogAdmin._LogMgrStub;

public class _EventLogFactoryStub extends _LogMgrStub implements org.omg.DsEventLogAdmin.EventLogFactory
{

	
	/**
	 * Returns the shared static id array itself, not a copy, so callers must not modify it.
	 */
	public String[] _ids()
	{
		return __ids;
	}

	/**
	 * Creates a log and returns its reference. On the remote path the arguments go out in IDL
	 * order as unsigned short, unsigned long long and the threshold list. The reply carries the
	 * new EventLog reference followed by the assigned id, which is stored into logId as an out
	 * parameter.
	 */
	public org.omg.DsEventLogAdmin.EventLog create(short logFullAction,long maxRecordLife,short[] recordListCapAlarmThresholds,org.omg.CORBA.IntHolder logId) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold
	{
		// Co-located references skip marshalling and take the else branch.
		if (!this._is_local())
		{
			InputStream $in = null;
			try 
			{
				// Passing true asks for a reply, so _invoke returns only once a result or an
				// exception is available.
				OutputStream $out = _request("create", true);
				$out.write_ushort(logFullAction);
				$out.write_ulonglong(maxRecordLife);
				org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out,recordListCapAlarmThresholds);
				$in = _invoke($out);
				// The return value sits first in the reply body, so it must be read before the out
				// parameter.
				org.omg.DsEventLogAdmin.EventLog $result = org.omg.DsEventLogAdmin.EventLogHelper.read($in);
				logId.value = $in.read_ulong();
				return $result;			
			} 
			catch (ApplicationException $ex) 
			{
				// Maps the reply's repository id to the matching declared exception, whose fields
				// are read from the exception's own stream.
				String _id = $ex.getId();
				if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
					throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($ex.getInputStream());
				if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
					throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($ex.getInputStream());
				else
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} 
			catch (RemarshalException $rm) 
			{
				// The ORB asks for the request to be sent again, so the call restarts from the top
				// by recursion and builds a fresh request.
				return create(logFullAction,maxRecordLife,recordListCapAlarmThresholds,logId);
			} 
			finally 
			{
				// Runs on every exit path, so the reply stream goes back to the ORB whether the
				// call returned or threw.
				this._releaseReply($in);
			}
		} 
		else 
		{
			// Asks the ORB for the local servant, type-checked against _opsClass. A null result
			// means local dispatch is not available now, so the call restarts from the top, where
			// _is_local is evaluated again.
			ServantObject $so = _servant_preinvoke("create",_opsClass);
			if ($so == null) 
				return create(logFullAction,maxRecordLife,recordListCapAlarmThresholds,logId);
			EventLogFactoryOperations $self = (EventLogFactoryOperations) $so.servant;        
			try 
			{
				org.omg.DsEventLogAdmin.EventLog $result = $self.create(logFullAction,maxRecordLife,recordListCapAlarmThresholds,logId); 
				// Only ServantObjectExt instances get the completion callback; a plain
				// ServantObject gets none.
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
				return $result;
			}
			catch(org.omg.DsLogAdmin.InvalidLogFullAction ex)
			{
				// Each catch reports the exception to an extended servant object and then rethrows
				// it unchanged to the caller.
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(org.omg.DsLogAdmin.InvalidThreshold ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(RuntimeException ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(Error ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			finally
			{
				// Pairs every non-null preinvoke with a postinvoke, whatever the outcome of the
				// servant call.
				_servant_postinvoke($so);
			}
			
		}
	}

	/**
	 * Follows the same flow as create, but the caller supplies the id. The id is sent first as an
	 * unsigned long, and the reply holds only the EventLog reference. An id that is already in use
	 * comes back as LogIdAlreadyExists.
	 */
	public org.omg.DsEventLogAdmin.EventLog create_with_id(int logId,short logFullAction,long maxRecordLife,short[] recordListCapAlarmThresholds) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold
	{
		if (!this._is_local())
		{
			InputStream $in = null;
			try 
			{
				OutputStream $out = _request("create_with_id", true);
				$out.write_ulong(logId);
				$out.write_ushort(logFullAction);
				$out.write_ulonglong(maxRecordLife);
				org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out,recordListCapAlarmThresholds);
				$in = _invoke($out);
				org.omg.DsEventLogAdmin.EventLog $result = org.omg.DsEventLogAdmin.EventLogHelper.read($in);
				return $result;			
			} 
			catch (ApplicationException $ex) 
			{
				String _id = $ex.getId();
				// Ids are matched in the order of the throws clause, and an unmatched id falls
				// through to UNKNOWN.
				if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
					throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read($ex.getInputStream());
				if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
					throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($ex.getInputStream());
				if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
					throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($ex.getInputStream());
				else
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} 
			catch (RemarshalException $rm) 
			{
				return create_with_id(logId,logFullAction,maxRecordLife,recordListCapAlarmThresholds);
			} 
			finally 
			{
				this._releaseReply($in);
			}
		} 
		else 
		{
			// Local dispatch works as in create: a null servant object restarts the call, and each
			// outcome is reported before postinvoke.
			ServantObject $so = _servant_preinvoke("create_with_id",_opsClass);
			if ($so == null) 
				return create_with_id(logId,logFullAction,maxRecordLife,recordListCapAlarmThresholds);
			EventLogFactoryOperations $self = (EventLogFactoryOperations) $so.servant;        
			try 
			{
				org.omg.DsEventLogAdmin.EventLog $result = $self.create_with_id(logId,logFullAction,maxRecordLife,recordListCapAlarmThresholds); 
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
				return $result;
			}
			catch(org.omg.DsLogAdmin.LogIdAlreadyExists ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(org.omg.DsLogAdmin.InvalidLogFullAction ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(org.omg.DsLogAdmin.InvalidThreshold ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(RuntimeException ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			catch(Error ex)
			{
				if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
				throw ex;
			}
			finally
			{
				_servant_postinvoke($so);
			}
			
		}
	}

	/**
	 * The most derived interface comes first, followed by the two inherited IDL interfaces. The
	 * Java class can extend only _LogMgrStub, so the ConsumerAdmin side is reached through a
	 * separate stub.
	 */
	private static String[] __ids = {"IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0","IDL:omg.org/DsLogAdmin/LogMgr:1.0","IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};
	/**
	 * Secondary stub that carries the ConsumerAdmin operations; it stays null until _set_delegate
	 * runs.
	 */
	public org.omg.CosEventChannelAdmin.ConsumerAdmin __org_omg_CosEventChannelAdmin_ConsumerAdmin;
	public void _set_delegate(org.omg.CORBA.portable.Delegate dl) 
	{
		super._set_delegate(dl);
		// The helper stub gets the same delegate, so both stubs address the same remote object.
		__org_omg_CosEventChannelAdmin_ConsumerAdmin = new _ConsumerAdminStub();
		((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventChannelAdmin_ConsumerAdmin)._set_delegate(dl);
	}

	
	/**
	 * Forwarded to the ConsumerAdmin stub, so calling it before a delegate is set throws
	 * NullPointerException.
	 */
	public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier()
	{
		return this.__org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_pull_supplier();
	}
	public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier()
	{
		return this.__org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_push_supplier();
	}
	/**
	 * Resolved once during class initialization through classForName and cached in
	 * eventLogFactoryOperationsClass. _servant_preinvoke uses it to check the local servant's
	 * type.
	 */
	public final static Class _opsClass = (_EventLogFactoryStub.eventLogFactoryOperationsClass == null) ? (_EventLogFactoryStub.eventLogFactoryOperationsClass = classForName("org.omg.DsEventLogAdmin.EventLogFactoryOperations")) : _EventLogFactoryStub.eventLogFactoryOperationsClass;

	static Class eventLogFactoryOperationsClass;

	/**
	 * Converts a missing class into NoClassDefFoundError, so the static initializer needs no
	 * checked-exception handling.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
