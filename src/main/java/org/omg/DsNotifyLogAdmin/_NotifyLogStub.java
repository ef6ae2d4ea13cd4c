/*
 * Client-side proxy for a notify log object: get_filter and set_filter are marshalled here, either
 * sent through the ORB delegate or handed straight to a co-located servant, while admin, QoS and
 * event-channel calls are forwarded to three helper stubs. _set_delegate must run before any
 * forwarded call, since it is what creates those helper stubs and points them at the same delegate
 * as this stub. Other log and event-log operations are inherited from the event log stub.
 */
package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.DsEventLogAdmin._EventLogStub;

public class _NotifyLogStub extends _EventLogStub implements NotifyLog
{

	/**
	 * Hands out the shared static array directly, so any change a caller makes to it is seen by
	 * every instance of this stub.
	 */
	public String[] _ids()
	{
		return __ids;
	}

	/**
	 * Repository ids this stub reports, the most derived interface first, then each inherited IDL
	 * interface, including the three whose calls are forwarded through the helper stubs.
	 */
	private static String[] __ids =
		{ "IDL:omg.org/DsNotifyLogAdmin/NotifyLog:1.0",
			"IDL:omg.org/DsEventLogAdmin/EventLog:1.0",
			"IDL:omg.org/DsLogAdmin/Log:1.0",
			"IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0",
			"IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0",
			"IDL:omg.org/CosNotification/QoSAdmin:1.0",
			"IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0" };

	// operations from NotifyLog
	public org.omg.CosNotifyFilter.Filter get_filter()
	{
		// A non-local reference marshals a request and waits for the reply; a co-located one calls
		// the servant directly without marshalling.
		if( !(this._is_local()) )
		{
			// Set only when the server answers with a user exception; get_filter declares none, so
			// such a reply is turned into a system exception.
			RuntimeException __ex = null;
			InputStream __input = null;
			try
			{
				// The second argument asks for a reply, since the filter reference comes back in
				// it.
				OutputStream __output = this._request("get_filter", true);
				__input = this._invoke(__output);
				return org.omg.CosNotifyFilter.FilterHelper.read(__input);
			}
			catch(ApplicationException __e)
			{
				// The repository id of the unexpected exception is kept in the message of
				// CORBA.UNKNOWN.
				__ex = new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + __e.getId());
			}
			catch(RemarshalException __e)
			{
				// The ORB asked for the request to be sent again, so the whole operation,
				// including the _is_local check, is repeated.
				return get_filter();
			}
			finally
			{
				// Runs on every path, including when _invoke failed and __input is still null.
				this._releaseReply(__input);
			}
			// Only reached after an application exception, since the try block otherwise returns.
			throw __ex;
		}
		else
		{
			// Passes _opsClass as the servant type expected before the cast below.
			org.omg.CORBA.portable.ServantObject __so = _servant_preinvoke("get_filter", _opsClass);
			// No servant object was handed out, so the call starts again from the top, where
			// _is_local is checked again.
			if (__so == null)
				return get_filter();
			NotifyLogOperations __self = (NotifyLogOperations) __so.servant;
			try
			{
				org.omg.CosNotifyFilter.Filter __result = __self.get_filter();
				// Only the extended servant object takes completion notices; a plain one is used
				// without them.
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).normalCompletion();
				return __result;
			}
			catch (RuntimeException __e)
			{
				// Runtime exceptions and errors are reported to the servant object, then rethrown
				// unchanged to the caller.
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).exceptionalCompletion(__e);
				throw __e;
			}
			catch (Error __e)
			{
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).exceptionalCompletion(__e);
				throw __e;
			}
			finally
			{
				// Released whether the servant returned or threw.
				_servant_postinvoke(__so);
			}
		}
	}
    
	public void set_filter(org.omg.CosNotifyFilter.Filter notify_filter)
	{
		if( !(this._is_local()) )
		{
			RuntimeException __ex = null;
			InputStream __input = null;
			try
			{
				// The filter reference is written after the request header; the reply carries no
				// result to read.
				OutputStream __output = this._request("set_filter", true);
				org.omg.CosNotifyFilter.FilterHelper.write(__output, notify_filter);
				__input = this._invoke(__output);
			}
			catch(ApplicationException __e)
			{
				__ex = new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + __e.getId());
			}
			catch(RemarshalException __e)
			{
				// After the retry finishes, __ex is still null, so nothing is thrown below.
				set_filter(notify_filter);
			}
			finally
			{
				this._releaseReply(__input);
			}
			// Non-null only after an application exception.
			if (__ex != null) { throw __ex; }
		}
		else
		{
			org.omg.CORBA.portable.ServantObject __so = _servant_preinvoke("set_filter", _opsClass);
			if (__so == null)
			{
				set_filter(notify_filter);
				return;
			}
			NotifyLogOperations __self = (NotifyLogOperations) __so.servant;
			try
			{
				__self.set_filter(notify_filter);
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).normalCompletion();
			}
			catch (RuntimeException __e)
			{
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).exceptionalCompletion(__e);
				throw __e;
			}
			catch (Error __e)
			{
				if (__so instanceof ServantObjectExt)
					((ServantObjectExt) __so).exceptionalCompletion(__e);
				throw __e;
			}
			finally
			{
				_servant_postinvoke(__so);
			}
		}
	}

	/**
	 * The base stub keeps this delegate for its own calls; each helper stub built here gets the
	 * same delegate, so forwarded calls reach the same remote object. Calling this again replaces
	 * all three helper stubs.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate_)
	{
		super._set_delegate(delegate_);
		
		__org_omg_CosNotifyChannelAdmin_EventChannel = new org.omg.CosNotifyChannelAdmin._EventChannelStub();
		((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosNotifyChannelAdmin_EventChannel)._set_delegate(delegate_);
		__org_omg_CosNotification_QoSAdmin = new org.omg.CosNotification._QoSAdminStub();
		((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosNotification_QoSAdmin)._set_delegate(delegate_);
		__org_omg_CosNotification_AdminPropertiesAdmin = new org.omg.CosNotification._AdminPropertiesAdminStub();
		((org.omg.CORBA.portable.ObjectImpl) __org_omg_CosNotification_AdminPropertiesAdmin)._set_delegate(delegate_);
	}
	/**
	 * Loaded once during class initialisation and cached in notifyLogOperationsClass; a missing
	 * class fails initialisation with NoClassDefFoundError.
	 */
	public static final Class _opsClass = 
			(_NotifyLogStub.notifyLogOperationsClass==null ?
						(_NotifyLogStub.notifyLogOperationsClass=classForName("org.omg.DsNotifyLogAdmin.NotifyLogOperations"))
						: _NotifyLogStub.notifyLogOperationsClass);

    /**
     * Null until _set_delegate runs; each forwarding method below throws NullPointerException
     * before that.
     */
    public org.omg.CosNotifyChannelAdmin.EventChannel __org_omg_CosNotifyChannelAdmin_EventChannel;
    public org.omg.CosNotification.QoSAdmin __org_omg_CosNotification_QoSAdmin;
    public org.omg.CosNotification.AdminPropertiesAdmin __org_omg_CosNotification_AdminPropertiesAdmin;

    // Delegating operations
    ///////////////////////////////
    // from AdminPropertiesAdmin //
    ///////////////////////////////
	public void set_admin(org.omg.CosNotification.Property[] admin) throws org.omg.CosNotification.UnsupportedAdmin
	{
		// Forwarded unchanged; UnsupportedAdmin raised by the helper stub reaches the caller as
		// is.
		__org_omg_CosNotification_AdminPropertiesAdmin.set_admin(admin);
	}
	public org.omg.CosNotification.Property[] get_admin()
	{
		return __org_omg_CosNotification_AdminPropertiesAdmin.get_admin();
	}

    ////////////////////
    // from QoSAdmin  //
    ////////////////////
	public void validate_qos (org.omg.CosNotification.Property[]                required_qos, 
					org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos)
		throws org.omg.CosNotification.UnsupportedQoS
	{
		// The holder's value is filled in by the QoS helper stub.
		__org_omg_CosNotification_QoSAdmin.validate_qos(required_qos, available_qos);    
	}
    
	public void set_qos (org.omg.CosNotification.Property[] qos) 
		throws org.omg.CosNotification.UnsupportedQoS
	{
		__org_omg_CosNotification_QoSAdmin.set_qos(qos);
	}
    
	public org.omg.CosNotification.Property[] get_qos()
	{
		return __org_omg_CosNotification_QoSAdmin.get_qos();
	}

    ////////////////////////
    // from EventChannel  //
    ////////////////////////
	public int[] get_all_supplieradmins()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.get_all_supplieradmins();
	}

	public int[] get_all_consumeradmins()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.get_all_consumeradmins();
	}

	public org.omg.CosNotifyChannelAdmin.SupplierAdmin get_supplieradmin(int id)
			throws org.omg.CosNotifyChannelAdmin.AdminNotFound
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.get_supplieradmin(id);
	}

	public org.omg.CosNotifyChannelAdmin.ConsumerAdmin get_consumeradmin(int id)
			throws org.omg.CosNotifyChannelAdmin.AdminNotFound
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.get_consumeradmin(id);
	}

	public org.omg.CosNotifyChannelAdmin.SupplierAdmin new_for_suppliers(
					org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id)
	{
		// The new admin's id comes back through the IntHolder, set by the channel stub.
		return __org_omg_CosNotifyChannelAdmin_EventChannel.new_for_suppliers(op, id);
	}

	public org.omg.CosNotifyChannelAdmin.ConsumerAdmin new_for_consumers(
					org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id)
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.new_for_consumers(op, id);
	}

	public org.omg.CosNotifyFilter.FilterFactory default_filter_factory()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.default_filter_factory();
	}

	public org.omg.CosNotifyChannelAdmin.SupplierAdmin default_supplier_admin()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.default_supplier_admin();
	}

	public org.omg.CosNotifyChannelAdmin.ConsumerAdmin default_consumer_admin()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.default_consumer_admin();
	}

	public org.omg.CosNotifyChannelAdmin.EventChannelFactory MyFactory()
	{
		return __org_omg_CosNotifyChannelAdmin_EventChannel.MyFactory();
	}
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError carrying only its
	 * message, so it can be used in static field initialisers.
	 */
	static Class classForName(String className)
					{
		try
		{
				return Class.forName(className);
		}
	catch (ClassNotFoundException ex)
	{
		throw new NoClassDefFoundError(ex.getMessage());
	}
	}
	/**
	 * Has no initialiser of its own, so the value stored while _opsClass is initialised is kept.
	 */
	static Class notifyLogOperationsClass;
}
