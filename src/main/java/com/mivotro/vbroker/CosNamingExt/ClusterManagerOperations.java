/*
 * Declares the cluster manager's operations: it creates a Cluster from a strategy string, finds
 * one under a naming context by a name-component array or by a string, and lists clusters. Both
 * finders can fail with ClusterNotFound, CannotProceed or InvalidName.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;

public interface ClusterManagerOperations
{

	public com.mivotro.vbroker.CosNamingExt.Cluster create_cluster( String strategy );
	public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster( NamingContext nc, org.omg.CosNaming.NameComponent component[] )
	       	throws ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;
	public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster_str( NamingContext nc, String name )
		throws ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;    

	public com.mivotro.vbroker.CosNamingExt.Cluster[] clusters();
}
