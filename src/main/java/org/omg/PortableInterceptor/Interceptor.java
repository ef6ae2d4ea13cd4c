/*
 * Base local IDL interface that joins InterceptorOperations with LocalInterface and IDLEntity.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public interface Interceptor extends LocalInterface,
	 InterceptorOperations, IDLEntity {}
