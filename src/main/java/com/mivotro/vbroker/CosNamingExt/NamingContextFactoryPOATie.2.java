package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.PortableServer.POA;

/**
 * Delegation servant that forwards every operation to a separate implementation object, leaving
 * that object free of the POA base class.
 */
public class NamingContextFactoryPOATie extends NamingContextFactoryPOA
{
	/**
	 * Can be swapped at runtime with _delegate(…); calls made while it is null throw
	 * NullPointerException.
	 */
	private NamingContextFactoryOperations _delegate;
	private POA _poa;

	public NamingContextFactoryPOATie(NamingContextFactoryOperations delegate)
	{
		_delegate = delegate;
	}

	public NamingContextFactoryPOATie(NamingContextFactoryOperations delegate,
		POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}

	public NamingContextFactoryOperations _delegate()
	{
		return _delegate;
	}

	public void _delegate(NamingContextFactoryOperations delegate)
	{
		_delegate = delegate;
	}

	/**
	 * A POA given to the constructor takes precedence over the inherited default.
	 */
	public POA _default_POA()
	{
		if (_poa != null)
		{
			return _poa;
		}
		return super._default_POA();
	}

	public NamingContextExt create_context()
	{
		return _delegate.create_context();
	}

	public void shutdown()
	{
		_delegate.shutdown();
	}

	public ClusterManager get_cluster_manager()
	{
		return _delegate.get_cluster_manager();
	}

	public void remove_stale_contexts(String address)
	{
		_delegate.remove_stale_contexts(address);
	}

	public NamingContext[] list_all_roots(String address)
	{
		return _delegate.list_all_roots(address);
	}
}
