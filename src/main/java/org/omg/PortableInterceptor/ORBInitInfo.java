/*
 * Local IDL interface joining ORBInitInfoOperations with LocalInterface and IDLEntity.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public interface ORBInitInfo extends LocalInterface,
		ORBInitInfoOperations, IDLEntity {
}
