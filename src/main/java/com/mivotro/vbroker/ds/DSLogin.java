package com.mivotro.vbroker.ds;

/**
 * Sent with the login request: the host and UDP port at which the client answers the agent.
 */
public class DSLogin extends DSResource {
    private String _host;
    private int _port;

    public DSLogin() {
    }

    public DSLogin(String host, int port) {
        _host = host;
        _port = port;
    }

    public String host() {
        return _host;
    }

    public int port() {
        return _port;
    }

    /**
     * Host then port, in the order write puts them.
     */
    public void read(IStream in) {
        _host = in.read_String();
        _port = in.read_int();
    }

    public void write(OStream out) {
        out.write_String(_host);
        out.write_int(_port);
    }

    public String toString() {
        return "DSLogin[" + _host + ":" + _port + "]";
    }
}
