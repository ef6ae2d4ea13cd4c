package com.mivotro.vbroker.gatekeeper.support.oad;

import com.mivotro.vbroker.EventQueue.ConnEventListener;
import com.mivotro.vbroker.EventQueue.ConnInfo;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.omg.CORBA.LocalObject;

/**
 * Uses ProtocolConnection events and the gatekeeper endpoint to
 * disconnect autoactivated server objects.
 */
public class Manager extends LocalObject implements ConnEventListener {
    
    private ORB _orb;
    
    /** The 'connections' hashtable really represents the autoactivated
     * object association registry.
     */
    private HashMap _connections;

    private int _logLevel;

    /** The ClientConnectionManagers that are asked to destroy a
     * connection before it is closed.
     */
    private ArrayList _connectionPools;

    public void addCCM(ClientConnectionManager c) {
	synchronized(_connectionPools) {
	    _connectionPools.add(c);
	}
    }

    /**
     *  Disconnects an actual server-to-gatekeeper TCP connection,
     *  notwithstanding multiplexing and connection caching issues.
     */
    private void disconnect(ProtocolConnection _conn) {
	// The lock on the pool list is held for the whole loop, so addCCM cannot change the list
	// mid-iteration; every pool drops the connection before it is closed, so none keeps handing
	// out a closed one.
	synchronized(_connectionPools) {
	    ClientConnectionManager pool;
	    Iterator poolscanner = _connectionPools.iterator();
	    while(poolscanner.hasNext()) {
		pool = (ClientConnectionManager)poolscanner.next();
		pool.destroy(_conn);
	    }
	    _conn.close();
	}
    }

    /**
     *  Constructor.
     */
    public Manager(ORB orb, int logLevel) {
	_orb = orb;
	_connections = new HashMap();
        _connectionPools = new ArrayList();
	_logLevel = logLevel ;
	if(_logLevel >= 6)
	    _orb.logger().info("", "OAD support manager started" + ", " +
			       "OAD started unshared server support is enabled");
    }

    /**
     *  Registers the existence of a (server->gatekeeper) connection and
     *  associates it with a client (sub)endpoint.
     *
     *  Returns null when registration was attempted but failed because
     *  of a duplicate.
     */
    public com.mivotro.vbroker.gatekeeper.passthru.EndPoint registerForDisconnection(ProtocolConnection _conn) {
        // Lookup, insert and duplicate check run under the same lock that conn_closed takes, so a
        // close event cannot remove the entry between get and add.
        synchronized(_connections) {
	    // Outside an upcall this yields the shared _notInRequestContext endpoint, so all such
	    // connections are filed under one key.
	    EndPoint client = createClientEndpoint();
            if ( _logLevel >= 6)
                _orb.logger().info("","Registering for disconnection the association between " +  client.toString() +
						 " and " + _conn.toString());
	    ArrayList saved_conns = (ArrayList) _connections.get(client);
            if (saved_conns == null) {
                if ( _logLevel >= 6)
                  _orb.logger().info("","Fresh client endpoint");
                ArrayList conns_array = new ArrayList();
                conns_array.add(_conn);
                _connections.put(client, conns_array);
            }
            else {
                if ( _logLevel >= 6)
                  _orb.logger().info("","Existing client endpoint");
		// Duplicates are found with ProtocolConnection equality; returning null lets the caller
		// tell a repeat from a fresh registration.
		if (saved_conns.contains(_conn)) { // don't register the same connection twice.
                    if ( _logLevel >= 6)
                        _orb.logger().info("","Duplicate exists, register attempt voided");
		    return null;
		}
                else saved_conns.add(_conn);
            }
	    return client;
        }
    }

    /**
     * Shared marker for calls made outside a request thread; its port is 0.
     */
    public static final EndPoint _notInRequestContext =
	new EndPoint("Not in request context", (short)0);

    /**
     *  Obtains the client endpoint from an ORB's upcall thread.
     */
    public EndPoint createClientEndpoint() {
	TcpConnectionInfo conn_info = null;
	ServerThreadInfo info = ServerThreadInfo.instance(_orb);
	if (info != null)
	    conn_info = (TcpConnectionInfo)info.getConnection();
	if (conn_info == null)
	    return _notInRequestContext;
        // The port is kept as a short for EndPoint; a negative value is shifted up by 65536, e.g.
        // -1 becomes 65535 before the cast back to short.
        short port = (short)conn_info.getPortNumber();
if ( port < 0)
  port = (short) (port + (1 << 16));

	return new EndPoint(conn_info.getHostName(), port);
    }

    /**
     *  The 'conn_established' event is only logged.
     */
    public void conn_established(ConnInfo info) {
          if ( _logLevel >= 6)
            _orb.logger().info("","Received " + "conn_established" + " event from" +
                                             " client address = " + info.ipaddress +
                                             " client port = " + info.port + " connID = " +
                                             info.connID);
    }

    /**
     *  When a client endpoint disconnects from gatekeeper, every server
     *  connection registered with that endpoint is disconnected and the
     *  registration is removed.
     */
    public void conn_closed(ConnInfo info) {
      // Holding the registry lock keeps registerForDisconnection from adding to a list that is
      // being torn down here.
      synchronized(_connections) {
          if ( _logLevel >= 6)
            _orb.logger().info("","Received " + "conn_closed" + " event from" +
                                             " client address = " + info.ipaddress +
                                             " client port = " + info.port + " connID = " +
                                             info.connID);
        // The port is normalized the same way as in createClientEndpoint so the rebuilt key equals
        // the one used at registration.
        short closed_conn_port = (short)info.port;
        if ( closed_conn_port < 0)
          closed_conn_port = (short) (closed_conn_port + (1 << 16));
	EndPoint closed_endpoint = new EndPoint( info.ipaddress, closed_conn_port);
        // remove both fetches and unregisters, so a second close event for the same endpoint finds
        // nothing.
        ArrayList saved_conns = (ArrayList) _connections.remove(closed_endpoint);
        if (saved_conns != null) {
	    Iterator conns = saved_conns.iterator();
	    while(conns.hasNext()) {
		ProtocolConnection conn = (ProtocolConnection)conns.next();
		// Each disconnect takes the pool lock while the registry lock is held, so the locks are
		// always taken in the order registry, then pools.
		disconnect(conn);
		if ( _logLevel >= 6)
                    _orb.logger().info("","Disconnected: " + conn.toString());
	    }
        }
	else {if ( _logLevel >= 6)
                 _orb.logger().info("", "NOT disconnected: no connection previously registered with the client endpoint: " + closed_endpoint.toString());
        }
      }
    }
}
