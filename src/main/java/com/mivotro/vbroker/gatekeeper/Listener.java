package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

/**
 * The IIOP callback listener of the gatekeeper. A client's firewall listener connects to it and
 * reads the stream id (four bytes, big endian) its connection is known by; the gatekeeper then
 * sends the callback requests for that client's objects over the connection. The endpoint, the
 * proxy host or host of the connection manager and the port property under the listener's
 * prefix (0 lets the system choose), becomes the profile of the connection manager.
 */
class Listener implements CallbackListener
{
    private ORB _orb;
    private ServerSocket _socket;

    Listener(ORB orb, CallbackConnectionManager cm, String prefix)
    {
        _orb = orb;
        int port = orb.getPropertyManager().getInt(prefix + "port", 0);
        String host = cm.getProxyHostName();
        // The proxy host takes precedence over the manager's host; an empty string counts as
        // unset.
        if (host == null || host.equals(""))
            host = cm.getHostName();
        try
        {
            _socket = new ServerSocket(port);
            // The local address is looked up inside the try, so a lookup failure is also reported
            // as INITIALIZE.
            if (host == null || host.equals(""))
                host = InetAddress.getLocalHost().getHostAddress();
        }
        catch (IOException ex)
        {
            throw new INITIALIZE("Cannot listen for callbacks on port " + port + ": " + ex);
        }
        // The bound port is published, not the property, because with port 0 only the socket knows
        // the chosen port.
        cm.profile(new ProfileImpl(orb, host, _socket.getLocalPort(), null));
        if (_orb.debug)
            _orb.println("Callback listener " + prefix + " started at " + host + ":" + _socket.getLocalPort());
    }

    public ProtocolConnection accept(int streamId)
    {
        try
        {
            Socket socket = _socket.accept();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // The stream id goes out before any GIOP traffic, so the client can tell which of its
            // connections this socket is.
            out.writeInt(streamId);
            out.flush();
            return new GiopConnection(_orb, new Connection(_orb, socket));
        }
        catch (IOException ex)
        {
            // An accept blocked when destroy closes the socket ends up here as COMM_FAILURE.
            throw new COMM_FAILURE(ex.toString());
        }
    }

    public void destroy()
    {
        try
        {
            // A failed close is ignored, so destroy never throws.
            _socket.close();
        }
        catch (IOException ex)
        {
        }
    }
}
