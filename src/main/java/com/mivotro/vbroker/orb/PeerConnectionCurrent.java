package com.mivotro.vbroker.orb;

/**
 * Current giving the peer address of the connection that carries the request being served.
 */
public interface PeerConnectionCurrent extends org.omg.CORBA.Current {
    /**
     * Both methods describe the other end of the connection serving the current request.
     */
    public String getPeerHost();

    public int getPeerPort();
}
