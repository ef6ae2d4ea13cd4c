package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.TcpConnectionInfo;

/**
 * Network address part of an access rule; equals() is a match test against the remote end of a
 * connection, not value equality.
 */
public class NetInfo {

    String host;     // host name or address, null matches any
    int    port;     // 0 matches any

    /**
     * Check if the remote end of a connection has this address.
     * @param obj - connection info.
     */
    public boolean equals(Object obj) {

        // Anything other than a TcpConnectionInfo never matches.
        if(!(obj instanceof TcpConnectionInfo)) {
            return false;
        }

        TcpConnectionInfo info = (TcpConnectionInfo)obj;

        // Host names compare as text, ignoring case, so a name only matches a connection that
        // reports the same name.
        if(host != null && !host.equalsIgnoreCase(info.getHostName())) {
            return false;
        }

        return port == 0 || port == info.getPortNumber();
    }

    public String toString() {
        return toString("net");
    }

    /**
     * As an access rule writes it, kind being client or server.
     */
    String toString(String kind) {

        // Output such as [client host="h" port=4000] is what OperationACLController reads back.
        StringBuffer sb = new StringBuffer("[" + kind);

        if(host != null) {
            sb.append(" host=").append("\"" + host + "\"");
        }

        if(port != 0) {
            sb.append(" port=").append(port);
        }

        sb.append("]");

        return sb.toString();
    }
}
