package com.mivotro.vbroker.orb;

/**
 * Addresses of both ends of a TCP connection, and its byte streams.
 */
public interface TcpConnectionInfo {
    /**
     * These first two methods describe the remote end. The Local pair describes this side of the
     * connection.
     */
    public String getHostName();

    public int getPortNumber();

    public String getLocalHostName();

    public int getLocalPortNumber();

    public java.io.InputStream getInputStream();

    public java.io.OutputStream getOutputStream();
}
