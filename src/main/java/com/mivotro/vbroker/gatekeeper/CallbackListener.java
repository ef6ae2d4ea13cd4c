package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

/**
 * Accepts the connections that clients open to the gatekeeper's callback endpoint.
 */
public interface CallbackListener
{
    /**
     * Waits for the next connection and hands it the stream id it is known by.
     */
    public ProtocolConnection accept(int streamId);

    /**
     * Stops listening; a blocked accept then fails.
     */
    public void destroy();
}
