package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MultiConnBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.INITIALIZE;

/**
 * The IIOP client engine: bids for every IIOP profile of an IOR and opens the TCP connections,
 * which its connection manager (vbroker.ce.<transport>.ccm.type, "Pool" by default) keeps and
 * reuses.
 */
public class Bidder implements ClientEngine
{
    protected final ORB _orb;
    protected final ClientConnectionManager _ccm;
    protected int _bidValue;
    protected boolean _noDelay;

    public Bidder(ORB orb, EngineManager manager)
    {
        _orb = orb;
        PropertyManager pm = orb.getPropertyManager();
        // For example "vbroker.ce.iiop.". transport() runs here before any subclass constructor
        // body, so an override must not depend on subclass fields.
        String prefix = "vbroker.ce." + transport() + ".";
        _noDelay = pm.getBoolean(prefix + "connection.tcpNoDelay", true);
        String type = pm.getString(prefix + "ccm.type", "Pool");
        ClientConnectionManagerFactory factory = manager.getCCM(type);
        // An unknown ccm.type fails the ORB at construction time, not at the first call.
        if (factory == null) {
            throw new INITIALIZE("Client connection manager type " + type + " not installed");
        }
        // The factory reads its own settings under the same prefix, for example
        // "vbroker.ce.iiop.ccm.".
        _ccm = factory.create(prefix + "ccm.");
        // Lets incoming bidirectional connections be used for calls to the listen points their
        // peers announce.
        orb.listenpointTable().clientEngine(transport(), this, _ccm);
    }

    public void getBid(org.omg.CORBA.Object target, IORValue ior,
                       NameValuePair[] nvps, ClientEngineBidPortfolio portfolio)
    {
        // i is the position of the profile in the IOR. It is kept in the bid so the connector can
        // address that profile.
        for (int i = 0; i < ior.profiles.length; i++) {
            // Tag 0 is the IIOP profile. A tag-0 profile that was not decoded as a
            // ProfileBodyValue gets no bid.
            if (ior.profiles[i].tag() == 0 && ior.profiles[i] instanceof ProfileBodyValue
                && canReach((ProfileBodyValue) ior.profiles[i])) {
                portfolio.addBid(new Bid((ProfileBodyValue) ior.profiles[i], ior, i, target));
            }
        }
    }

    /**
     * Whether this engine bids for an IIOP profile; IIOP reaches every one.
     */
    protected boolean canReach(ProfileBodyValue profile)
    {
        return true;
    }

    /**
     * Opens a new connection to the endpoint of the profile, kept by the connection manager under
     * the bid.
     */
    protected ProtocolConnection connect(ProfileBodyValue profile, ManagedClientEngineBid bid, long timeout)
    {
        Connection conn = new Connection(_orb, profile, _noDelay, timeout);
        return new com.mivotro.vbroker.IIOP.ProtocolConnection(_orb, conn, _ccm, bid);
    }

    /**
     * A bid for a profile alone, used as the key of an existing bidirectional connection.
     */
    public ManagedClientEngineBid create(ProfileBodyValue profile)
    {
        // Equality ignores the IOR, index and target, so this key matches the bids getBid makes
        // for the same host and port.
        return new Bid(profile, null, 0, null);
    }

    public void setBidValue(int bid)
    {
        _bidValue = bid;
    }

    public String transport()
    {
        return "iiop";
    }

    public ClientConnectionManager ccm()
    {
        return _ccm;
    }

    public void shutdown()
    {
        _ccm.shutdown();
    }

    /**
     * A bid to reach one IIOP endpoint. Bids for the same host and port (and connection index)
     * are equal, so they share a connection.
     */
    final class Bid implements MultiConnBid
    {
        final ProfileBodyValue _profile;
        final IORValue _ior;
        final int _index;
        final org.omg.CORBA.Object _target;
        int _multiConnIndex;

        Bid(ProfileBodyValue profile, IORValue ior, int index, org.omg.CORBA.Object target)
        {
            _profile = profile;
            _ior = ior;
            _index = index;
            _target = target;
        }

        public int bid()
        {
            // The value is read on every call, so setBidValue also changes bids already handed
            // out.
            return _bidValue;
        }

        public ProtocolConnection connect(String prefix, long timeout)
        {
            return Bidder.this.connect(_profile, this, timeout);
        }

        public ProtocolConnector getConnector(long timeout)
        {
            return new com.mivotro.vbroker.IIOP.ProtocolConnector(_orb, _ccm, this, _ior,
                                                                 _profile, _index, timeout);
        }

        public org.omg.CORBA.Object target()
        {
            return _target;
        }

        public String transport()
        {
            return Bidder.this.transport();
        }

        public int getMultiConnIndex()
        {
            return _multiConnIndex;
        }

        public void setMultiConnIndex(int index)
        {
            _multiConnIndex = index;
        }

        /**
         * Must agree with equals. The IOR, target and profile index are left out, so two IORs
         * naming the same host and port share one connection. A bid's multi-connection index must
         * not change while it is a key in a hash table.
         */
        public int hashCode()
        {
            return _profile.host.hashCode() + _profile.port + _multiConnIndex;
        }

        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (!(obj instanceof Bid))
                return false;
            Bid b = (Bid) obj;
            // Hosts compare as exact strings, so a host name and its numeric address open separate
            // connections.
            return _profile.host.equals(b._profile.host) && _profile.port == b._profile.port
                && _multiConnIndex == b._multiConnIndex;
        }

        public String toString()
        {
            return transport() + " Bid[host=" + _profile.host + ",port=" + _profile.port + ",bid=" + _bidValue + "]";
        }
    }
}
