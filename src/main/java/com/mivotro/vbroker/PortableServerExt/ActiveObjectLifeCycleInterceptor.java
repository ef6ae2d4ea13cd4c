package com.mivotro.vbroker.PortableServerExt;

import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Told when a POA adds an object to its active object map and when it deactivates one.
 */
public interface ActiveObjectLifeCycleInterceptor
{
  /**
   * Both calls get the object id, its servant and the POA holding it.
   */
  void create(byte[] oid, Servant servant, POA adapter);

  void destroy(byte[] oid, Servant servant, POA adapter);
}
