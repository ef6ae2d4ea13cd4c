/*
 * A client bid that reaches a target through a GIOP proxy whose IOR is held in _proxy. connect
 * turns that IOR into a proxy object, sets policy overrides on it (one copying the target's
 * bidirectional policy), binds it, and wraps the proxy's GIOP connection in a FirewallConnection.
 * getConnector hands this bid to a FirewallProtocolConnector for the target IOR. Both paths pass
 * their connection to setCSIv2ServiceContext. Bids compare and hash by the proxy IOR alone.
 */
package com.mivotro.vbroker.firewall;

import org.omg.IOP.TAG_INTERNET_IOP;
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

	ProxyBid(ORB orb, ClientConnectionManager manager,
			ClientEngine engine, IORValue proxy, int index, 
                        IORValue ior, org.omg.CORBA.Object target, int bid)
        {
		_orb = orb;
		_proxy = proxy;
		_index = index;
		_ior = ior;
		_manager = manager;
		_target = target;
		_engine = engine;
		_bid = bid;

		// For a profile with tag 1447645953 use the first IIOP (tag 0) profile instead
		if (ior.profiles[index].tag() == 1447645953) {
			for (int i = 0; i < ior.profiles.length; i++) {
				if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value) {
					_index = i;
					break;
				}
			}
		}
		
	}

	ProxyBid(ORB orb, ClientConnectionManager manager, ClientEngine engine,
		TcpMechanismValue tcp, ProxyMechanismValue proxy, int index, 
                IORValue ior, org.omg.CORBA.Object target, int bid)
	{
		// _proxy is the same IOR object as proxy.ior, so the loop below changes the caller's proxy
		// IOR in place.
		this(orb, manager, engine, proxy.ior, index, ior, target, bid);

		if (tcp != null) {
			// Add the TCP addressing mechanism to the proxy IOR
			ComponentValue c = new ComponentImpl(_orb);
			c.mechanisms = new MechanismValue[] {tcp};
			// Every IIOP profile of the proxy IOR gains one more component holding the TCP
			// mechanism alone; building another bid from the same proxy adds another one.
			for (int i = 0; i < proxy.ior.profiles.length; i++) {
				if (_proxy.profiles[i].tag() == TAG_INTERNET_IOP.value)
				{
					ProfileBodyValue proxyprofile =
						(ProfileBodyValue)_proxy.profiles[i];
					proxyprofile.components = addComponent(proxyprofile.components, c);
				}
			}
		}
	}

	// Returns a new array with the component appended
	private com.mivotro.vbroker.IOP.ComponentValue[] 
		addComponent(com.mivotro.vbroker.IOP.ComponentValue[] list, 
			     ComponentValue comp)
	{
		// Expects a non-null list; the original array is left unchanged, and the result is one
		// longer.
		com.mivotro.vbroker.IOP.ComponentValue[] ar = 
			new com.mivotro.vbroker.IOP.ComponentValue[list.length+1];
		System.arraycopy(list, 0, ar, 0, list.length);
		ar[list.length] = comp;
		return ar;
	}

	public int bid() {
		return _bid;
	}

	public ProtocolConnection connect(String addr, long timeout) {


		try {
                // The proxy object is built again from _proxy on each connect and kept in
                // gatekeeper.
                gatekeeper = GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(_proxy));
                try {

                    Any any = _orb.create_any();
                    any.insert_short((short) 0);
                    Any any1 = _orb.create_any();
                    any1.insert_boolean(true);
                    Any any2 = _orb.create_any();
                    // The bidirectional value is copied from the target's own policy, so the proxy
                    // connection follows the target's setting.
                    any2.insert_short(BidirectionalPolicyHelper.narrow(_target._get_policy(org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE.value)).value());

                    Policy[] pl = {_orb.create_policy(1447645969, any),
                        _orb.create_policy(1447645957,
                            any1),
                            _orb.create_policy(org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE.value,
                                    any2)
                            };

                    gatekeeper = GIOPProxyHelper.narrow(gatekeeper._set_policy_override(pl,SetOverrideType.SET_OVERRIDE));
                }
                catch(PolicyError e) {}

                gatekeeper._bind();

                ProtocolConnector connector =
                    ((((DelegateImpl)_orb.getDelegate(gatekeeper))).realConnector(gatekeeper));
                // The bound proxy's real connector supplies the live GIOP connection that the
                // FirewallConnection wraps.
                GIOPProtocolConnection connection = (GIOPProtocolConnection) ((GIOPProtocolConnector) connector).getConnection();

                FirewallConnection cx = new FirewallConnection(_orb, connection, _manager, this, gatekeeper);

                setCSIv2ServiceContext(cx);

                return cx;

		} catch (ClassCastException e) {
			throw new INTERNAL(
						"Unexcepted connector type: "+
						e.toString());
		}
	}

	public void setCSIv2ServiceContext(ProtocolConnection pc)  // used to set service context if CSIv2 is there
	{
	    org.omg.CORBA.Object CSIv2Gatekeeper = null;
	    try {
		// The reference is looked up by name; if none is registered, nothing is marked.
		CSIv2Gatekeeper = _orb.resolve_initial_references("VBGatekeeperCSI");
	    }
	    catch (InvalidName e) {}

	    if (CSIv2Gatekeeper != null) ProxyBidUtil.markUp(CSIv2Gatekeeper, _target, _ior, pc); 
	}


	public ProtocolConnector getConnector(long timeout) {
		FirewallProtocolConnector c = new FirewallProtocolConnector(_orb, _manager, this, _ior, _index, timeout);
		setCSIv2ServiceContext(c.getConnection());
		return c;
	}

	public int hashCode() {
		// Must be based on _proxy to match equals()
		return _proxy.hashCode();
	}

	/**
	 * Two bids for different targets through the same proxy IOR count as equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof ProxyBid) {
			ProxyBid pb = (ProxyBid)obj;
			return _proxy.equals(pb._proxy);
		} else {
			return false;
		}
	}

	public org.omg.CORBA.Object target() {
		return _target;
	}

        public String transport() {
                // The transport name comes from the client engine given at construction.
                return _engine.transport();
        }

       public String toString() {
           return getClass().getName()+"[_proxy="+_proxy+"]";
       }
         
} /* ProxyBid */
