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

    TcpBid(ORB orb,
           ClientConnectionManager manager,
           ClientEngine engine,
           TcpMechanismValue tcp,
           int index,
           IORValue ior,
           org.omg.CORBA.Object target,
           int bid) {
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

    /**
     * Connects to the firewall's host and port, not to the target's own profile, and wraps the
     * connection so the manager and this bid travel with it.
     */
    public ProtocolConnection connect(String transportName, long timeout) {
        ProfileBodyValue body = new ProfileImpl(_orb);
        body.host = _tcp.host;
        body.port = _tcp.port;
        Connection conn = new Connection(_orb, body, false, timeout);
        return new FirewallProtocolConnection(_orb, conn, _manager, this);
    }

    public ProtocolConnector getConnector(long timeout) {
        // Uses the IOR profile at _index; it must be a GIOP profile body or the cast throws
        // ClassCastException.
        com.mivotro.vbroker.GIOP.ProfileBodyValue body;
        body =
                (com.mivotro.vbroker.GIOP.ProfileBodyValue) _ior.profiles[_index];
        return new com.mivotro.vbroker.GIOP.ProtocolConnector(_orb,
                _manager,
                this,
                _ior,
                body,
                _index,
                timeout);
    }

    /**
     * Equality and hash use only host and port, so bids through the same firewall endpoint match
     * even with different targets, indexes or bid values. Overflow in the sum is harmless. Host
     * must not be null.
     */
    public int hashCode() {
        return _tcp.host.hashCode() + _tcp.port;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof TcpBid) {
            TcpBid bid = (TcpBid) obj;

            if (_tcp.host.equals(bid._tcp.host) &&
                _tcp.port == bid._tcp.port) {
                return true;
            }
        }

        return false;
    }

    public org.omg.CORBA.Object target() {
        return _target;
    }

    public String transport() {
        return _engine.transport();
    }
}
