/*
 * Turns any ClusterManagerOperations object into a servant by extending ClusterManagerPOA and
 * forwarding each of the four operations to a delegate kept in one field. Each call reads that
 * field when it runs, so a swap made through _delegate(ops) applies from the next request on. A
 * POA given to the two-argument constructor replaces the default POA the servant reports.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;
import org.omg.PortableServer.POA;

public class ClusterManagerPOATie extends ClusterManagerPOA
{

	/**
	 * Forwarding target; if it is null, each forwarded call throws NullPointerException.
	 */
	private ClusterManagerOperations _delegate;
	/**
	 * Stays null unless the two-argument constructor set it, and then _default_POA defers to the
	 * superclass.
	 */
	private POA _poa;

	public ClusterManagerPOATie(ClusterManagerOperations delegate)
	{
		this._delegate = delegate;
	}

	public ClusterManagerPOATie(ClusterManagerOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}

	public ClusterManagerOperations _delegate()
	{
		return this._delegate;
	}

	public void _delegate(ClusterManagerOperations delegate)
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

	public com.mivotro.vbroker.CosNamingExt.Cluster create_cluster( String strategy )
	{
		return this._delegate.create_cluster( strategy );
	}

	public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster( NamingContext nc, org.omg.CosNaming.NameComponent component[] )
		throws ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
	{
		return this._delegate.find_cluster( nc, component );
	}

	public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster_str( NamingContext nc, String name )
		throws ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
	{
		return this._delegate.find_cluster_str( nc, name );
	}

	public com.mivotro.vbroker.CosNamingExt.Cluster[] clusters()
	{
		return this._delegate.clusters();
	}

}
