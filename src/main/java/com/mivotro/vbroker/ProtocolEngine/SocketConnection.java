package com.mivotro.vbroker.ProtocolEngine;

/**
 * A connection over a TCP socket.
 */
public interface SocketConnection extends Connection {

    /**
     * The TCP socket this connection runs on.
     */
    public java.net.Socket getSocket();
}
