package com.mivotro.vbroker.firewall;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INITIALIZE;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;

/**
 * The firewall client engine (transport "proxy"): bids for every IIOP profile that carries a
 * firewall component, through the first mechanism of that component, the one nearest to the
 * client. Its connection manager is vbroker.ce.firewall.ccm.type, "Pool" by default.
 */
public class Bidder implements ClientEngine {
    private static final String CE_PREFIX = "vbroker.ce.firewall.";

    ORB _orb;
    ClientConnectionManager _ccm;
    int _bid;

    Bidder(ORB orb, EngineManager manager) {
        _orb = orb;
        // The default "Pool" applies when the property is unset.
        String type = orb.getPropertyManager().getString(CE_PREFIX + "ccm.type", "Pool");
        ClientConnectionManagerFactory factory = manager.getCCM(type);
        // An unknown type fails here, when the engine is built, rather than at the first bid.
        if (factory == null) {
            throw new INITIALIZE("Client connection manager type " + type + " not installed");
        }
        // The connection manager reads its own settings under vbroker.ce.firewall.ccm.
        _ccm = factory.create(CE_PREFIX + "ccm.");
        orb.listenpointTable().clientEngine(transport(), this, _ccm);
    }

    public void getBid(org.omg.CORBA.Object target, IORValue ior,
                       NameValuePair[] nvps, ClientEngineBidPortfolio portfolio) {
        // A profile can yield one bid per firewall component. The profile index i goes into each
        // bid.
        for (int i = 0; i < ior.profiles.length; i++) {
            // Only IIOP profiles decoded as ProfileBodyValue have components to look at.
            if (ior.profiles[i].tag() != TAG_INTERNET_IOP.value || !(ior.profiles[i] instanceof ProfileBodyValue)) {
                continue;
            }
            com.mivotro.vbroker.IOP.ComponentValue[] components =
                ((ProfileBodyValue) ior.profiles[i]).components;
            // A null component array counts as empty.
            for (int j = 0; components != null && j < components.length; j++) {
                if (components[j] instanceof ComponentImpl) {
                    ManagedClientEngineBid bid =
                        bid(((ComponentImpl) components[j]).mechanisms, i, ior, target);
                    if (bid != null) {
                        portfolio.addBid(bid);
                    }
                }
            }
        }
    }

    /**
     * A proxy first gives a proxy bid; a TCP firewall followed by a proxy gives a proxy bid that
     * reaches the proxy through the TCP firewall; a TCP firewall alone gives a TCP bid. SOCKS is
     * not supported on the client side. The mechanisms are copied, since the proxy bid adds a
     * component to the proxy IOR it is given.
     */
    private ManagedClientEngineBid bid(MechanismValue[] mechanisms, int index,
                                       IORValue ior, org.omg.CORBA.Object target) {
        // A component with no mechanisms gives no bid.
        if (mechanisms == null || mechanisms.length == 0) {
            return null;
        }
        // Only the first mechanism decides, and for TCP also the second. Later mechanisms are
        // ignored, and a SOCKS mechanism first gives no bid.
        if (mechanisms[0] instanceof ProxyMechanismValue) {
            return new ProxyBid(_orb, _ccm, this,
                                ((ProxyMechanismValue) mechanisms[0].copy()).ior,
                                index, ior, target, _bid);
        }
        if (mechanisms[0] instanceof TcpMechanismValue) {
            TcpMechanismValue tcp = (TcpMechanismValue) mechanisms[0].copy();
            if (mechanisms.length > 1 && mechanisms[1] instanceof ProxyMechanismValue) {
                return new ProxyBid(_orb, _ccm, this, tcp,
                                    (ProxyMechanismValue) mechanisms[1].copy(),
                                    index, ior, target, _bid);
            }
            return new TcpBid(_orb, _ccm, this, tcp, index, ior, target, _bid);
        }
        return null;
    }

    /**
     * A bid for a bidirectional listen point alone, used as the key of the incoming connection.
     */
    ManagedClientEngineBid create(ProfileBodyValue profile) {
        // This key carries only host and port, with no IOR, no target, no components and profile
        // index 0.
        TcpMechanismValue tcp = new TcpMechanismValueImpl(_orb);
        tcp.host = profile.host;
        // The cast keeps the low 16 bits, so port 40000 becomes -25536.
        tcp.port = (short) profile.port;
        tcp.components = new com.mivotro.vbroker.IOP.ComponentValue[0];
        return new TcpBid(_orb, _ccm, this, tcp, 0, null, null, _bid);
    }

    public void setBidValue(int bid) {
        _bid = bid;
    }

    public String transport() {
        return "proxy";
    }

    public ClientConnectionManager ccm() {
        return _ccm;
    }

    /**
     * Shutting down only shuts down the connection manager.
     */
    public void shutdown() {
        _ccm.shutdown();
    }
}
