package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;

public class ProxyBid implements ManagedClientEngineBid {
    ORB _orb;
    int _index;
    int _bid;
    IORValue _ior;
    IORValue _proxy;
    ClientConnectionManager _manager;
    org.omg.CORBA.Object _target;
    ClientEngine _engine;
    GIOPProxy gatekeeper;

    ProxyBid(ORB orb, ClientConnectionManager manager, ClientEngine engine,
             IORValue proxy, int index, IORValue ior, org.omg.CORBA.Object target, int bid) {
        _orb = orb;
        _proxy = proxy;
        _index = index;
        _ior = ior;
        _manager = manager;
        _target = target;
        _engine = engine;
        _bid = bid;
        
        // When the chosen profile has this proprietary tag, the first IIOP profile with tag 0 is
        // used instead; if none exists the index stays unchanged.
        if (ior.profiles[index].tag() == 1447645953) {
            //search for IIOP profile to use
            for (int i = 0; i < ior.profiles.length; i++) {
                if (ior.profiles[i].tag() == 0) {
                    _index = i;
                    break;
                }
            }
        }
    }

    ProxyBid(ORB orb, ClientConnectionManager manager, ClientEngine engine,
             TcpMechanismValue smech, ProxyMechanismValue pmech, int index, 
             IORValue ior, org.omg.CORBA.Object target, int bid) {
        this(orb, manager, engine, pmech.ior, index, ior, target, bid);
        // With a TLS mechanism, a security component is added to every IIOP profile of the proxy
        // IOR, so the gatekeeper is reached with CSIv2 data.
        if (smech != null){
            //export CSIv2 mechanism on top of regular one
            ComponentValue secComp = new ComponentImpl(_orb);
            secComp.mechanisms = new MechanismValue[]{smech};
            // The loop bound comes from pmech.ior while _proxy is indexed; the constructor chain
            // sets _proxy to that same IOR.
            for (int i=0; i < pmech.ior.profiles.length; i++){
                if (_proxy.profiles[i].tag() == 0){
                    ProfileBodyValue profile =
                        (ProfileBodyValue) _proxy.profiles[i];
                    profile.components = addComponent(profile.components, secComp);
                }
            }
        }
    }

    /** Adds a new IOP component (such as for CSIv2) to the given list of components and returns the new, augmented list of components.
     *
     * @param components The components to be added to.
     * @param sec The component to add.
     * @return The augmented list of components.
     */
    private com.mivotro.vbroker.IOP.ComponentValue[] addComponent (com.mivotro.vbroker.IOP.ComponentValue[] components, ComponentValue sec){
        // A new array one element longer is returned; the input array is left unchanged.
        com.mivotro.vbroker.IOP.ComponentValue[] newComps = new com.mivotro.vbroker.IOP.ComponentValue[components.length+1];
        System.arraycopy(components, 0, newComps, 0, components.length);
        newComps[components.length] = sec;
        return newComps;
    }

    public int bid() {
        return _bid;
    }

    /**
     * In case of firewall, connect call establishes connection to firewall
     * gatekeeper and wraps it into a firewall connection.
     */
    public ProtocolConnection connect(String addr, long timeout) {
        try {
            //create a gatekeeper stub with "unchecked" call - no need to call _is_a
            gatekeeper = GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(_proxy));

            //Now reset clientroles and multiplex to true
            try {
                Any any = _orb.create_any();
                any.insert_short((short)0);
                Any any1 = _orb.create_any();
                any1.insert_boolean(true);
                Any any2 = _orb.create_any();
                // The bidirectional policy value of the target is copied onto the gatekeeper stub,
                // so bidirectional use follows the target.
                any2.insert_short(BidirectionalPolicyHelper.narrow(_target._get_policy(37)).value());
                Policy[] policies = { _orb.create_policy(1447645969, any),
                                      _orb.create_policy(1447645957, any1),
                                      _orb.create_policy(37, any2) };
                gatekeeper = GIOPProxyHelper.narrow(gatekeeper._set_policy_override(policies, SetOverrideType.SET_OVERRIDE));
            }
            catch (PolicyError e) {
            }

            //now create proxy object by doing first fake request
            gatekeeper._bind();

            //create firewall connection on top of the gatekeeper's connection
            GIOPProtocolConnection conn = 
                (GIOPProtocolConnection)
                ((GIOPProtocolConnector)
                 ((DelegateImpl)_orb.getDelegate(gatekeeper)).realConnector(gatekeeper)).getConnection();
            FirewallConnection firewall_conn =
                new FirewallConnection(_orb, conn, _manager, this, gatekeeper);
            setCSIv2ServiceContext(firewall_conn);
            return firewall_conn;
        }
        catch (ClassCastException ex) {
            // Any connector or connection of another type ends as INTERNAL.
            throw new INTERNAL("Unexcepted connector type: " + ex.toString());
        }
    }

    public void setCSIv2ServiceContext(ProtocolConnection firewall_conn) {
        // Without a "VBGatekeeperCSI" initial reference, no CSIv2 service context is marked up.
        org.omg.CORBA.Object manager = null;
        try {
            manager = _orb.resolve_initial_references("VBGatekeeperCSI");
        }
        catch (InvalidName ex) {
            //SSL is not installed
        }
        if (manager != null) {
            ProxyBidUtil.markUp(manager, _target, _ior, firewall_conn);
        }
    }

    /**
     * Return a protocol connector to be used by the machanism to connect
     * to the server of the exported object reference.
     * @param timeout maximum number of millisend to wait for the connection
     *        establishment.
     * @return a protocol connector
     */
    public ProtocolConnector getConnector(long timeout) {
        FirewallProtocolConnector fpc =
            new FirewallProtocolConnector(_orb, _manager, this, _ior, _index, timeout);
        setCSIv2ServiceContext(fpc.getConnection());
        return fpc;
    }

    /**
     * Return a hash code value for this object.
     * @return a hash code value for this object.
     */
    public int hashCode() {
    	// Hash code and equality depend only on the proxy IOR, so bids through the same gatekeeper
    	// are equal whatever the target.
    	return _proxy.hashCode();
    }

    /**
     * Compares this object to the specified object
     * @param other the object to compare this object against.
     * @return true if the objects are the same; false otherwise.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof ProxyBid) {
            ProxyBid bidder = (ProxyBid)other;
            return _proxy.equals(bidder._proxy);
        }

        return false;
    }

    public org.omg.CORBA.Object target() {
        return _target;
    }
    
    public String transport() {
    	return _engine.transport();
    }

    public String toString() {
        return getClass().getName() + "[_proxy=" + _proxy + "]";
    }
}
