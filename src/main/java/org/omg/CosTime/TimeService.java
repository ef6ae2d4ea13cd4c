package org.omg.CosTime;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type for a TimeService; the operations themselves come from
 * TimeServiceOperations.
 */
public interface TimeService
	extends com.mivotro.vbroker.CORBA.Object, TimeServiceOperations, IDLEntity 
{
}
