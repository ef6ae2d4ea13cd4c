package com.mivotro.vbroker.ProtocolEngine;

/**
 * A listener on a server socket.
 */
public interface SocketListener extends Listener {

    /**
     * The server socket this listener accepts connections from.
     */
    public java.net.ServerSocket getSocket();
}
