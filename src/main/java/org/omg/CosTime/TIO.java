package org.omg.CosTime;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type for a TIO; the operations themselves come from TIOOperations.
 */
public interface TIO
	extends com.mivotro.vbroker.CORBA.Object, TIOOperations, IDLEntity 
{
}
