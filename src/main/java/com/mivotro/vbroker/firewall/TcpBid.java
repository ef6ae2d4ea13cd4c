/*
 * A client bid that reaches a target through a TCP firewall host. connect opens an IIOP connection
 * to the host and port of the firewall mechanism and wraps it in a FirewallProtocolConnection.
 * getConnector gives a GIOP connector the target's own profile together with this bid. Bids
 * compare and hash by the firewall host and port alone.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.ORB;

import org.omg.Firewall.TcpMechanismValue;

public class TcpBid implements ManagedClientEngineBid {
	ORB _orb;
	int _index;
	IORValue _ior;
	TcpMechanismValue _tcp;

	ClientConnectionManager _manager;
	org.omg.CORBA.Object _target;
	public int _bid;
	ClientEngine _engine;

	TcpBid(ORB orb, ClientConnectionManager manager,
			ClientEngine engine, TcpMechanismValue tcp, int index, 
                        IORValue ior, org.omg.CORBA.Object target, int bid) {
		_orb = orb;
		_tcp = tcp;
		_index = index;
		_ior = ior;
		_manager = manager;
		_target = target;
		_engine = engine;
		_bid = bid;
	}

	public int bid() {
		return _bid;
	}

	public ProtocolConnection connect(String addr, long timeout) {
		// Create a temporary profile pointing at the TCP firewall host and connect to it.
		ProfileBodyValue p = new ProfileImpl(_orb);
		// Only the host and port of the firewall are copied into the temporary profile; nothing
		// else of the target's profile is used for the socket.
		p.host = _tcp.host;
		p.port = _tcp.port;

		Connection con = new Connection(_orb, p, false, timeout);
		return new FirewallProtocolConnection(_orb, con, _manager, this);
	}

	public ProtocolConnector getConnector(long timeout) {
		// Tell the connector to make a direct connection to the target
		com.mivotro.vbroker.GIOP.ProfileBodyValue prof = 
			(com.mivotro.vbroker.GIOP.ProfileBodyValue)_ior.profiles[_index];
		// The profile at _index is cast to a GIOP profile, so that profile must be of that type.
		return new com.mivotro.vbroker.GIOP.ProtocolConnector(
				_orb, _manager, this, _ior, prof, _index, timeout);
	}

	/**
	 * For example, host "fw" with port 683 hashes to "fw".hashCode() + 683; a port above 32767 is
	 * stored as a negative short and lowers the sum.
	 */
	public int hashCode() {
		// Based on host and port to match equals()
		return _tcp.host.hashCode() + _tcp.port;
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof TcpBid) {
			TcpBid tb = (TcpBid)obj;
			// Only the firewall host and port are compared; the target and IOR play no part, so
			// bids for different targets through the same firewall are equal.
			return _tcp.host.equals(tb._tcp.host) && _tcp.port == tb._tcp.port;
		} else {
			return false;
		}
	}

	public org.omg.CORBA.Object target() {
		return _target;
	}

        public String transport() {
                return _engine.transport();
        }

} /* TcpBid */
