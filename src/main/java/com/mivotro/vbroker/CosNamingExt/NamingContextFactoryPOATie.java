/*
 * Turns a NamingContextFactoryOperations object into a servant by extending
 * NamingContextFactoryPOA and forwarding each factory call to a delegate that _delegate(ops) can
 * replace at any time. A POA passed to the two-argument constructor replaces the default POA, and
 * without it the superclass chooses.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;
import org.omg.PortableServer.POA;

public class NamingContextFactoryPOATie extends NamingContextFactoryPOA
{

	/**
	 * Forwarding target; if it is null, each forwarded call throws NullPointerException.
	 */
	private NamingContextFactoryOperations _delegate;
	/**
	 * Null unless the two-argument constructor set it.
	 */
	private POA _poa;

	public NamingContextFactoryPOATie(NamingContextFactoryOperations delegate)
	{
		this._delegate = delegate;
	}

	public NamingContextFactoryPOATie(NamingContextFactoryOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}

	public NamingContextFactoryOperations _delegate()
	{
		return this._delegate;
	}

	public void _delegate(NamingContextFactoryOperations delegate)
	{
		this._delegate = delegate;
	}

	public POA _default_POA()
	{
      
		if ( _poa != null )
			return _poa;
		else
			return super._default_POA();
	}

	public org.omg.CosNaming.NamingContextExt create_context()
	{
		return this._delegate.create_context();
	}

	public void shutdown()
	{
		this._delegate.shutdown();
	}

	public ClusterManager get_cluster_manager()
	{
		return this._delegate.get_cluster_manager();
	}

	/**
	 * Passes the string to the delegate unchanged, with no parsing here.
	 */
	public void remove_stale_contexts( String global_time )
	{
		this._delegate.remove_stale_contexts( global_time );
	}

	/**
	 * Returns the delegate's array as is.
	 */
	public NamingContext[] list_all_roots( String val )
	{
		return this._delegate.list_all_roots( val );
	}                 

}
