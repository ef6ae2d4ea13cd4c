package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;

import org.omg.PortableServer.POA;

/**
 * Called for each object reference a POA builds; it may change the IOR in the holder.
 */
public interface IORCreationInterceptor
{
  /**
   * The holder lets an interceptor replace the IOR, not only edit it.
   */
  void create(POA poa, IORValueHolder ior);
}
