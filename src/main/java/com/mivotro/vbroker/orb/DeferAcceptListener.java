package com.mivotro.vbroker.orb;

/**
 * Interface used to defer activating listening sockets.
 */
public interface DeferAcceptListener
{
    /**
     * activate the listening socket.
     */
    public void activateServerSocket();
}
