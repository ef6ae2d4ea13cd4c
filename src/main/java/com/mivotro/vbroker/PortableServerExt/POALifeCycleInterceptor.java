package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * Told of every POA the ORB creates and destroys. At creation it may change the policy list and
 * the IOR template, and add POA-scoped interceptors through the control.
 */
public interface POALifeCycleInterceptor
{
  /**
   * The policy list and IOR template come as holders so they can be replaced; InvalidPolicy
   * reports a policy list the interceptor does not accept.
   */
  void create(POA poa, PolicyListHolder policies, IORValueHolder ior_template,
              InterceptorManagerControl poa_manager_control) throws InvalidPolicy;

  void destroy(POA poa);
}
