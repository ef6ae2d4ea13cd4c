package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContextExt;

/**
 * These operations are added to those of NamingContextFactoryOperations, and servants of the
 * extended factory implement both.
 */
public interface ExtendedNamingContextFactoryOperations
	extends NamingContextFactoryOperations
{

	/**
	 * The root context of the name space this factory serves.
	 */
	public NamingContextExt root_context();
}
