/*
 * Value struct for a connection, holding an IP address string, a port and a connection id, with an
 * IDL-style toString and field-by-field equality.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.portable.IDLEntity;

public final class ConnInfo implements IDLEntity
{
    /**
     * Starts as the empty string rather than null, so a default instance has non-null text.
     */
    public String ipaddress = "";
    public int port;
    public int connID;

    public ConnInfo()
    {
    }

    /**
     * The totalPort argument is stored as port, and _connID is stored as connID.
     */
    public ConnInfo(String ipAddress, int totalPort, int _connID)
    {
        ipaddress = ipAddress;
        port = totalPort;
        connID = _connID;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.EventQueue.ConnInfo {");
        sb.append("\n");
        sb.append("java.lang.String ipaddress=");
        // Non-null text is wrapped in double quotes, while null is appended as the literal null
        // with no quotes.
        sb.append(ipaddress != null? new StringBuffer().append('"').append(ipaddress).append('"').toString():null);
        sb.append(",\n");
        sb.append("int port=");
        sb.append(port);
        sb.append(",\n");
        sb.append("int connID=");
        sb.append(connID);
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }

    /*
     * Value type equality.
     */
    public boolean equals(Object another)
    {
        if (this == another) return true;
        if (another == null) return false;

        if (!(another instanceof ConnInfo)) return false;
        ConnInfo target = (ConnInfo) another;

        // The addresses match when both are null or both hold equal text. Port and connID are then
        // compared only while the result is still true, so instances with ports 8080 and 8081
        // compare unequal even when their addresses match.
        boolean eq = (ipaddress == target.ipaddress) || (ipaddress != null && target.ipaddress != null && ipaddress.equals(target.ipaddress));
        if (eq) {
            eq = (port == target.port);
            if (eq) {
                eq = (connID == target.connID);
            }
        }
        return eq;
    }

}
