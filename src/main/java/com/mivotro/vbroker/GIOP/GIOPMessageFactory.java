package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

/**
 * Reads GIOP messages from a connection. Timeouts are in 100-nanosecond units; 0 means no limit.
 */
public interface GIOPMessageFactory
{
    Message readMessage(ORB orb, Connection conn);

    /**
     * A timeout of 10,000,000 units is one second; 0 waits without limit.
     */
    Message readMessage(ORB orb, Connection conn, long timeout);
}
