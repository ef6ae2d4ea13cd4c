/*
 * Local IDL interface joining ORBInitializerOperations with LocalInterface and IDLEntity.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public interface ORBInitializer extends LocalInterface,
		ORBInitializerOperations, IDLEntity {
}
