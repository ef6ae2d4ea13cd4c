package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

/**
 * The chain factory is a local pseudo object, so narrowing only checks its Java type.
 */
final public class ChainUntypedObjectWrapperFactoryHelper {

	/**
	 * Null passes through as null; an object that is not a chain factory gets BAD_PARAM.
	 */
	public static ChainUntypedObjectWrapperFactory narrow(org.omg.CORBA.Object obj) {
		if (obj == null)
			return null;
		if (obj instanceof ChainUntypedObjectWrapperFactory)
			return (ChainUntypedObjectWrapperFactory) obj;
		// No is_a query is made, so an object of any other Java type fails here.
		throw new BAD_PARAM();
	}
}
