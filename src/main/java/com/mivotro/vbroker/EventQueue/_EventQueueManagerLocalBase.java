/*
 * Local-only base for EventQueueManager objects, reporting its own repository id and the
 * InterceptorManager id; _ids returns a copy of that array.
 */
package com.mivotro.vbroker.EventQueue;

abstract public class _EventQueueManagerLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.EventQueue.EventQueueManager
{
	private String[] _type_ids = {
		"IDL:mivotro.com/EventQueue/EventQueueManager:1.0", 
		"IDL:mivotro.com/interceptor/InterceptorManager:1.0"};
	
	public String[] _ids()
	{ return (String[])_type_ids.clone(); }

}
