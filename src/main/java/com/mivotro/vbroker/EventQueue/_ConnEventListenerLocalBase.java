/*
 * Local-only base for ConnEventListener objects that reports its own repository id followed by its
 * EventListener parent's id.
 */
package com.mivotro.vbroker.EventQueue;

abstract public class _ConnEventListenerLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.EventQueue.ConnEventListener
{
	private String[] _type_ids = {
		"IDL:mivotro.com/EventQueue/ConnEventListener:1.0", 
		"IDL:mivotro.com/EventQueue/EventListener:1.0"};
	
	/**
	 * Returns a clone, so a caller that edits the array leaves the stored ids unchanged.
	 */
	public String[] _ids()
	{ return (String[])_type_ids.clone(); }

}
