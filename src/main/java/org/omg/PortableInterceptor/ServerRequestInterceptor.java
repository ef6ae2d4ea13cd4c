/*
 * Local server request interceptor type, combining its operations, the general Interceptor type
 * and CORBA markers.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public abstract interface ServerRequestInterceptor extends LocalInterface, ServerRequestInterceptorOperations, Interceptor, IDLEntity
{
}
