package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.PortableServer.POA;

/**
 * Forwards every operation to _delegate. If the delegate is null, each call throws
 * NullPointerException. The delegate can be swapped at any time through _delegate(delegate).
 */
public class ExtendedNamingContextFactoryPOATie extends ExtendedNamingContextFactoryPOA
{
	//
	// Private instance of delegate
	//
	private ExtendedNamingContextFactoryOperations _delegate;
	private POA _poa;
	public ExtendedNamingContextFactoryPOATie (ExtendedNamingContextFactoryOperations delegate) {
		_delegate = delegate;
	}

	public ExtendedNamingContextFactoryPOATie (ExtendedNamingContextFactoryOperations delegate, POA poa) {
		_delegate = delegate;
		_poa = poa;
	}

	public ExtendedNamingContextFactoryOperations _delegate() {
		return _delegate;
	}

	public void _delegate (ExtendedNamingContextFactoryOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * A POA given to the constructor takes precedence over the servant's default.
	 */
	public POA _default_POA() {
		if (_poa != null) {
			return _poa;
		} else {
			return super._default_POA();
		}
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

	public void remove_stale_contexts(String name)
	{
		_delegate.remove_stale_contexts(name);
	}

	public NamingContext[] list_all_roots(String name)
	{
		return _delegate.list_all_roots(name);
	}

	public NamingContextExt root_context()
	{
		return _delegate.root_context();
	}

}
