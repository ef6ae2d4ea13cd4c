/*
 * Turns an ExtendedNamingContextFactoryOperations object into a servant by extending
 * ExtendedNamingContextFactoryPOA and forwarding each factory call to a delegate that can be
 * replaced through _delegate(ops). A POA from the two-argument constructor replaces the default
 * POA, and without it _default_POA defers to the superclass.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.PortableServer.POA;

public class ExtendedNamingContextFactoryPOATie extends ExtendedNamingContextFactoryPOA {

	private ExtendedNamingContextFactoryOperations _delegate;

	/**
	 * Null unless the two-argument constructor set it.
	 */
	private POA _poa;

	public ExtendedNamingContextFactoryPOATie(ExtendedNamingContextFactoryOperations delegate) 
	{
	   this._delegate = delegate;
	}

	public ExtendedNamingContextFactoryPOATie(ExtendedNamingContextFactoryOperations delegate, POA poa) 
	{
   	this._delegate = delegate;
   	this._poa = poa;
	}

	public ExtendedNamingContextFactoryOperations _delegate() 
	{
	   return this._delegate;
	}

	public void _delegate(ExtendedNamingContextFactoryOperations delegate) 
	{
	   this._delegate = delegate;
	}

	public POA _default_POA() 
	{
      	if (_poa != null) { return _poa;

		} else {
			return super._default_POA();
		}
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
	 * Passes the string to the delegate unchanged.
	 */
	public void remove_stale_contexts(String arg0) 
	{
		this._delegate.remove_stale_contexts(arg0);
	}

	/**
	 * Forwards the cluster name and returns the delegate's array as is.
	 */
	public NamingContext[] list_all_roots(String cluster_name) 
	{
		return this._delegate.list_all_roots(cluster_name);
	}

	public NamingContextExt root_context()
	{
		return this._delegate.root_context();
	}

}
