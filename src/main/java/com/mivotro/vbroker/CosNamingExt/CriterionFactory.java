package com.mivotro.vbroker.CosNamingExt;

/**
 * Local factory of the selection criterion a cluster uses; registered by name with the
 * CriterionManager.
 */
public interface CriterionFactory
	extends 	org.omg.CORBA.portable.IDLEntity
{

	/**
	 * A new criterion that selects among the members of the given cluster.
	 */
	public Criterion create( Cluster cluster );
}
