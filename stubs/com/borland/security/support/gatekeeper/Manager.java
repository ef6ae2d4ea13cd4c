/*
 * Stand-in for the gatekeeper support manager of the maker's separate security product
 * (com.borland.security), which is not available. The ORB runs with security off, so no
 * "VBGatekeeperCSI" reference implements it; it only lets firewall/ProxyBidUtil.java compile.
 */
package com.borland.security.support.gatekeeper;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

public interface Manager
{
    public BidHelper getBidHelper();

    /**
     * Adds the security data of a target to the connection that reaches it through a gatekeeper.
     */
    public interface BidHelper
    {
        public void markUp(org.omg.CORBA.Object target, IORValue ior, ProtocolConnection connection);
    }
}
