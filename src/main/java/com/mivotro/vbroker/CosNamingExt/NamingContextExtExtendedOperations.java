/*
 * Adds two cluster calls, each taking a full name, to the standard NamingContextExt operations.
 */
package com.mivotro.vbroker.CosNamingExt;

public interface NamingContextExtExtendedOperations 
	extends org.omg.CosNaming.NamingContextExtOperations
{
	public void unbind_from_cluster( org.omg.CosNaming.NameComponent n[], org.omg.CORBA.Object obj )
		throws org.omg.CosNaming.NamingContextPackage.NotFound,
		org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

	/**
	 * Returns a boolean and also passes an object back through objHolder, so callers read both.
	 */
	public boolean is_ncluster_type( org.omg.CosNaming.NameComponent n[], org.omg.CORBA.ObjectHolder objHolder )
		throws org.omg.CosNaming.NamingContextPackage.NotFound,
		org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;
                                 

}
