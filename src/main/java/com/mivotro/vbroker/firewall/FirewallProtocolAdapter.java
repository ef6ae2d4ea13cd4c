package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.ClientProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;

/**
 * Serves the requests that come back over an outgoing firewall connection (bidirectional GIOP).
 * Through a proxy they arrive on the proxy's own connection.
 */
class FirewallProtocolAdapter extends ClientProtocolAdapter {
    FirewallProtocolAdapter(ORB orb, ProtocolConnection connection, ServerConnectionManager scm) {
        // A FirewallConnection is unwrapped so the adapter reads requests and writes replies on
        // the connection it carries, not on the wrapper.
        super(orb,
              connection instanceof FirewallConnection
              ? ((FirewallConnection) connection).connection() : connection,
              scm);
    }
}
