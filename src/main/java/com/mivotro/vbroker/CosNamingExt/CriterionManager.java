package com.mivotro.vbroker.CosNamingExt;

/**
 * Local registry of criterion factories, keyed by criterion name such as "RoundRobin".
 */
public interface CriterionManager
	extends 	org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{

	/**
	 * Registers the factory under the name, replacing any factory registered before.
	 */
	public void add_criterion( String criterion_name, CriterionFactory criterion_fac );

	/**
	 * The factory registered under the name, or null.
	 */
	public CriterionFactory get_criterion( String criterion_name );
}
