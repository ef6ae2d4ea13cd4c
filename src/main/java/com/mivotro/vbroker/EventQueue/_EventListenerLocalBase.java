/*
 * Local-only base for EventListener objects; _ids hands out a copy of its single repository id so
 * the stored array stays unchanged.
 */
package com.mivotro.vbroker.EventQueue;

abstract public class _EventListenerLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.EventQueue.EventListener
{
	private String[] _type_ids = {
		"IDL:mivotro.com/EventQueue/EventListener:1.0"};
	
	public String[] _ids()
	{ return (String[])_type_ids.clone(); }

}
