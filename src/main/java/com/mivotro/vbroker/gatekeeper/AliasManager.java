package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.Firewall.GIOPProxy;

/**
 * The gatekeeper's interface: a GIOP proxy that also manages aliases, callbacks and pass-through
 * channels.
 */
public interface AliasManager extends AliasManagerOperations, GIOPProxy, IDLEntity
{
}
