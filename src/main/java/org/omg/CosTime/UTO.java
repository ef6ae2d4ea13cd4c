/*
 * Remote reference type for a time object, combining the CORBA object base with UTOOperations.
 */
package org.omg.CosTime;

import org.omg.CORBA.portable.IDLEntity;

public interface UTO
	extends com.mivotro.vbroker.CORBA.Object, UTOOperations, IDLEntity 
{
}
