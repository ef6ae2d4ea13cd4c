package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

/**
 * IIOP connection opened to a TCP firewall, which passes it on to the server.
 */
public class FirewallProtocolConnection extends com.mivotro.vbroker.IIOP.ProtocolConnection {
    FirewallProtocolConnection(ORB orb, Connection connection,
                               ClientConnectionManager manager, ClientEngineBid bid) {
        // Adds no behaviour of its own; only the type tells these connections apart from plain
        // IIOP ones.
        super(orb, connection, manager, bid);
    }
}
