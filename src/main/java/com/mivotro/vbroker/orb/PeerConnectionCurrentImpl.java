/*
 * Reports the peer of the request running on the current thread, reading the connection from that
 * thread's ServerThreadInfo. An OBJ_ADAPTER raised during the lookup becomes BAD_INV_ORDER "Not in
 * a request context".
 */
package com.mivotro.vbroker.orb;

import java.net.InetAddress;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.OBJ_ADAPTER;

public class PeerConnectionCurrentImpl
    extends LocalObject
    implements PeerConnectionCurrent
{

    private ORB _orb;

    public PeerConnectionCurrentImpl(ORB orb) {
        _orb = orb;
    }

    public String getPeerHost() {
        // even though the procol adapter is fetched the ServerThreadInfo
        // will contain the information we need about the peer host
        try
        {
            ServerThreadInfo info = ServerThreadInfo.instance(_orb);
            info.getAR();
            // The connection must be a TcpConnectionInfo or the cast throws; a null connection
            // leads to the local fallback below.
            TcpConnectionInfo conn = (TcpConnectionInfo)info.getConnection();
            if (conn != null)
                return conn.getHostName();
            else
            {
                try
                {
                    // With no connection the local host's address is reported, or an empty string
                    // if that lookup throws.
                    return InetAddress.getLocalHost().getHostAddress();
                }
                catch (Exception exc)
                {
                    // swallowed
                }
                return "";
            }
        }
        catch (OBJ_ADAPTER oae)
        {
            throw new BAD_INV_ORDER("Not in a request context");
        }
    }

    public int getPeerPort() {
        try
        {
            ServerThreadInfo info = ServerThreadInfo.instance(_orb);
            info.getAR();
            TcpConnectionInfo conn = (TcpConnectionInfo)info.getConnection();
            // With no connection the port is reported as 0.
            if (conn == null)
                return 0;
            else
                return conn.getPortNumber();
        }
        catch (OBJ_ADAPTER oae)
        {
            throw new BAD_INV_ORDER("Not in a request context");
        }
    }

}
