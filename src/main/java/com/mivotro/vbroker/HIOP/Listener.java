/*
 * Binds the server socket that HTTP-tunnelled (HIOP) clients connect to, and advertises it in the
 * engine's profile. The constructor reads the port settings and tries each port in the configured
 * range until one binds. It then appends an HIOP component carrying the bound or proxy port to the
 * engine's IIOP profile. When the connection manager exports bidirectional endpoints, it also
 * records that profile in the ORB's listen point table. Afterwards, accept turns each incoming
 * socket into a ProtocolAdapterImpl that shares this listener's HttpResourceManager, and destroy
 * closes the socket.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

public class Listener implements SocketListener
{
    protected int _port;
    /**
     * Number of extra ports above _port to try, taken from the portRange property with a default
     * of 0.
     */
    protected int _portRange;
    /**
     * When nonzero, this port is advertised in the HIOP component instead of the bound one.
     */
    protected int _proxyPort;
	protected ComponentValue _component;
    
    public int getPort() {return _port; }
    public void setPort(int p) { _port = p; }

    public int getProxyPort() {return _proxyPort; }
    public void setProxyPort(int p) { _proxyPort = p; }
    
    protected ORB _orb;
    protected ServerConnectionManager _scm;
    protected ServerSocket _socket;    
    protected HttpResourceManager _resMgr;
    
    public Listener(ORB orb, ServerConnectionManager scm, String propPrefix)
    {
        _orb = orb;
        _scm = scm;

        PropertyManager pm = _orb.getPropertyManager();
        pm.registerOwner(this, propPrefix + "port", (short) 1);
        pm.registerOwner(this, propPrefix + "proxyPort", (short) 1);
        _portRange = pm.getInt(propPrefix + "portRange", 0);

        // Rejects negative settings; a negative sum catches int overflow of _port plus _portRange.
        if (_port < 0 ||_portRange < 0 || (_port+_portRange) < 0)
            throw new INITIALIZE("Invalid Port or Port Range values");
        
        ComponentValue component = new ComponentImpl(orb);

        component.path = "";
        component.reserved = 0;        
        
        ProfileBodyValue pv = null;
        ServerEngine se = scm.getEngine();
        String myhost = se.getHostName();


        boolean started = false;
        String errorMsg = "";
        String orig_host = myhost;
        // A port of 0 asks the system for any free port, so the range is ignored and the loop runs
        // once. Otherwise the range is inclusive: port 15000 with range 2 tries 15000, 15001 and
        // 15002.
        int max_port = _port > 0 ? (_port + _portRange) : _port;

        // try each port of the range until one can be bound
        for (; _port <= max_port; _port++) {
            try {
                // The engine's profile must be an IIOP body; any other kind ends the search with
                // BAD_PARAM rather than trying more ports.
                pv = (ProfileBodyValue)se.profile();
                if (myhost != null && !myhost.equals("")) {
                    InetAddress inet = InetAddress.getByName(myhost);
                    _socket = new ServerSocket(_port, 50, inet);
                } else {
                    // With no host configured, the ORB's local host name is advertised and the
                    // socket listens on all addresses.
                    orig_host = myhost = _orb.getLocalHost();
                    _socket = new ServerSocket(_port);
                }
                started = true;
                break;
            }
            catch (ClassCastException ex) {
                throw new BAD_PARAM("Invalid profile listener in SE[" +
								    se.getName() + "].");
            }
            catch (IOException ex) {
                // Only the last bind error is kept for the failure message, and the host is reset
                // so the next port starts from the same name.
                errorMsg = ex.toString();
                myhost = orig_host ;
            }
        }
        if (!started)
            throw new COMM_FAILURE("Failed to start HIOP listener: " + errorMsg);

        // Reads the real port back, which resolves a requested 0 to the port the system chose.
        _port = _socket.getLocalPort();
        if (_proxyPort != 0)
            component.port = _proxyPort;
        else
            component.port = _port;

        // Grows the profile's component array by one and appends the HIOP component, keeping the
        // existing components in order.
        com.mivotro.vbroker.IOP.ComponentValue[] components =
            new com.mivotro.vbroker.IOP.ComponentValue[pv.components.length + 1];
		System.arraycopy(pv.components, 0, components, 0, pv.components.length);
		components[pv.components.length] = component;
        pv.components = components;

        // Strips the trailing "listener." from the prefix, so propPrefix must be at least that
        // long; for example, "a.b.listener." gives "a.b.".
        _resMgr = new HttpResourceManager(_orb, propPrefix.substring(0,propPrefix.length()-"listener.".length()));
		// The connection manager must be a GenericSCM here, or the cast fails.
		if (((GenericSCM)scm).exportBiDir()) {
		    _orb.listenpointTable().updateEndPoints( transport(), scm, pv );
		}

        if (_orb.logLevel >= 7) {
            _orb.logger().debug(propPrefix + " has been started at " + myhost + ":" + _port);
        }
    }

    /**
     * Blocks until a client connects, then wraps the socket in a new adapter; accept errors
     * surface as COMM_FAILURE.
     */
    public ProtocolAdapter accept(long timeout)
    {
        try {
            Socket socket = _socket.accept();
            // Sent at once like IIOP's: the response head and body go out as separate small writes.
            socket.setTcpNoDelay(true);
            return createPA(new Connection(_orb,socket));
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    /**
     * Each connection gets its own adapter, but all of them share the listener's resource manager
     * and the engine.
     */
    ProtocolAdapter createPA(TcpConnectionInfo connection)
    {
        return new ProtocolAdapterImpl(_orb, connection, _resMgr, _scm.getEngine());
    }
    
    public ServerSocket getSocket() { return _socket; }

    /**
     * Closing the socket makes a blocked accept fail, which accept reports as COMM_FAILURE.
     */
    public void destroy()
    {
        try {
            _socket.close();
        }
        catch (Exception e) {
            throw new COMM_FAILURE(e.toString());
        }
    }
    
    public String toString() {
        return "HIOP Listener[socket=" + _socket + "]";
    }

    /**
     * Names this transport when the profile is recorded in the listen point table.
     */
    public String transport() { return "hiop"; }

}
