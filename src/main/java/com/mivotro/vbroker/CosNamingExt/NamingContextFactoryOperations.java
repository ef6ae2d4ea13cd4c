/*
 * Declares a naming-context factory: create contexts, shut down, reach the cluster manager, remove
 * stale contexts, and list root contexts.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContext;

public interface NamingContextFactoryOperations
{

	public org.omg.CosNaming.NamingContextExt create_context();

	public void shutdown();

	public ClusterManager get_cluster_manager();

	public void remove_stale_contexts( String global_time_str );

	public NamingContext[] list_all_roots( String val );
	
}
