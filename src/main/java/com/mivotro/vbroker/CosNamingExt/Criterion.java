/*
 * Declares a selection rule that picks an object and is told of cluster changes.
 */
package com.mivotro.vbroker.CosNamingExt;

public interface Criterion
	extends 	org.omg.CORBA.portable.IDLEntity
{

	public org.omg.CORBA.Object select()
		throws Empty;

	public void cluster_changed();
}
