/*
 * Local RequestInfo object type, joining its operations interface with CORBA marker interfaces.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public abstract interface RequestInfo extends LocalInterface, RequestInfoOperations, IDLEntity
{
}
