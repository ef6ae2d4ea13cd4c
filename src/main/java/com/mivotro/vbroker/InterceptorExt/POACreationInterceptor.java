package com.mivotro.vbroker.InterceptorExt;

import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;

/**
 * Called before a POA is created under a parent; it may change the policy list in the holder.
 */
public interface POACreationInterceptor extends IDLEntity {

	/**
	 * Setting policies.value changes the policies the new POA is created with.
	 */
	public void pre_create(POA parent, String adapter_name, PolicyListHolder policies, POAManager manager);
}
