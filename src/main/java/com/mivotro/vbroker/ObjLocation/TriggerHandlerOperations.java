/*
 * Declares the two operations every trigger handler implementation must provide.
 */
package com.mivotro.vbroker.ObjLocation;

public interface TriggerHandlerOperations
{
	void impl_is_ready(Desc desc);

	void impl_is_down(Desc desc);

}
