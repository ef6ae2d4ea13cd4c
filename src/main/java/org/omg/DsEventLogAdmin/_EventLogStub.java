/*
 * Client-side proxy for an event log. The Log operations come from _LogStub, and the three
 * EventChannel operations are forwarded to a second stub that _set_delegate binds to the same
 * delegate.
 */
package org.omg.DsEventLogAdmin;

import org.omg.CosEventChannelAdmin._EventChannelStub;
import org.omg.DsLogAdmin._LogStub;

public class _EventLogStub extends _LogStub implements org.omg.DsEventLogAdmin.EventLog
{

	
	public String[] _ids()
	{
		return __ids;
	}

	/**
	 * The most derived id comes first, followed by the two inherited interfaces.
	 */
	private static String[] __ids = {"IDL:omg.org/DsEventLogAdmin/EventLog:1.0","IDL:omg.org/DsLogAdmin/Log:1.0","IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"};
	public org.omg.CosEventChannelAdmin.EventChannel __org_omg_CosEventChannelAdmin_EventChannel;
	/**
	 * Must run before destroy, for_suppliers or for_consumers, because each of them dereferences
	 * the EventChannel stub created here.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate dl) 
	{
		super._set_delegate(dl);
		__org_omg_CosEventChannelAdmin_EventChannel = new _EventChannelStub();
		((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventChannelAdmin_EventChannel)._set_delegate(dl);
	}

	
	/**
	 * Destruction is routed through the EventChannel interface of the same remote object.
	 */
	public void destroy()
	{
		this.__org_omg_CosEventChannelAdmin_EventChannel.destroy();
	}
	public org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers()
	{
		return this.__org_omg_CosEventChannelAdmin_EventChannel.for_suppliers();
	}
	public org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers()
	{
		return this.__org_omg_CosEventChannelAdmin_EventChannel.for_consumers();
	}
	/**
	 * Operations class resolved once when the class initializes and cached for type checks on
	 * local servants.
	 */
	public final static Class _opsClass = (_EventLogStub.eventLogOperationsClass == null) ? (_EventLogStub.eventLogOperationsClass = classForName("org.omg.DsEventLogAdmin.EventLogOperations")) : _EventLogStub.eventLogOperationsClass;
	static Class eventLogOperationsClass;
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
