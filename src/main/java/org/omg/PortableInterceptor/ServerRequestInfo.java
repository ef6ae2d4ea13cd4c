/*
 * Local server-side request info type, extending RequestInfo with server operations and CORBA
 * markers.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public abstract interface ServerRequestInfo extends LocalInterface, ServerRequestInfoOperations, RequestInfo, IDLEntity
{
}
