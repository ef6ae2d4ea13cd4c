package org.omg.Firewall;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type for a GIOP proxy (a firewall gatekeeper); the operations themselves come
 * from GIOPProxyOperations.
 */
public interface GIOPProxy
	extends com.mivotro.vbroker.CORBA.Object, GIOPProxyOperations, IDLEntity
{
}
