package com.mivotro.vbroker.ds;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.INITIALIZE;

/**
 * A host and port. The host is resolved when the address is made (INITIALIZE when it cannot be);
 * hostName() gives it in numeric form, inetAddress() as resolved.
 */
public class DSAddr extends DSResource {
    private InetAddress _inetAddress;
    private int _port;

    public DSAddr() {
    }

    public DSAddr(String host, int port) {
        // Resolution happens now; an unknown host throws INITIALIZE rather than leaving the
        // address empty.
        _inetAddress = resolve(host);
        _port = port;
    }

    public DSAddr(InetAddress addr, int port) {
        _inetAddress = addr;
        _port = port;
    }

    private static InetAddress resolve(String host) {
        try {
            return InetAddress.getByName(host == null ? "" : host);
        }
        catch (UnknownHostException e) {
            throw new INITIALIZE("Unknown host: " + host);
        }
    }

    public String hostName() {
        return _inetAddress.getHostAddress();
    }

    public int portNumber() {
        return _port;
    }

    public InetAddress inetAddress() {
        return _inetAddress;
    }

    /**
     * The host arrives in numeric form from write, so resolving it needs no name lookup.
     */
    public void read(IStream in) {
        _inetAddress = resolve(in.read_String());
        _port = in.read_int();
    }

    public void write(OStream out) {
        out.write_String(hostName());
        out.write_int(_port);
    }

    /**
     * Compares the resolved addresses, so two names of the same host with the same port are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DSAddr)) {
            return false;
        }
        DSAddr a = (DSAddr) o;
        return _port == a._port && _inetAddress.equals(a._inetAddress);
    }

    /**
     * Consistent with equals: both depend only on address and port.
     */
    public int hashCode() {
        return _inetAddress.hashCode() + _port;
    }

    public String toString() {
        return "DSAddr[hostName=" + hostName() + ", portNumber=" + _port + "]";
    }
}
