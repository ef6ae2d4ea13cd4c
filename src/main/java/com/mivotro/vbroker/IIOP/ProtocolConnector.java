package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.orb.ORB;

/**
 * Client connector for one IIOP profile of an IOR.
 */
public class ProtocolConnector extends com.mivotro.vbroker.GIOP.ProtocolConnector
{
    public ProtocolConnector(ORB orb,
                             ClientConnectionManager connManager,
                             ManagedClientEngineBid bid,
                             IORValue iorValue,
                             ProfileBodyValue profile,
                             int profileIndex,
                             long timeout)
    {
        // The profile index is the profile's position in the IOR. All behaviour is inherited from
        // the GIOP connector.
        super(orb, connManager, bid, iorValue, profile, profileIndex, timeout);
    }
}
