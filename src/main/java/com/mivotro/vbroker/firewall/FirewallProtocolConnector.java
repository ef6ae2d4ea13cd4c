/*
 * A client connector that reaches a target through a firewall connection made by its bid.
 * reconnect reads the target's proxy-mode policy and connects either directly through the bid with
 * an empty address (PASSTHRU) or through the superclass. It then adopts the GIOP version of the
 * connection's inner connector. Next, it either imports the target into the GIOP proxy and
 * switches to the proxied object's connection and object key, or addresses the target by its
 * tagged profile. The request builders encode the version chosen that way into every request, and
 * the bid must connect with a FirewallConnection, or reconnect throws INTERNAL.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProtocolConnector;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.QoSExt.ProxyModePolicy;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.ProxyMode;

public class FirewallProtocolConnector extends ProtocolConnector {
    /**
     * Created on the first PASSTHRU import and reused afterwards, so every later new_target2 call
     * gets the same holder.
     */
    private IntHolder _passthruId;

    public
    FirewallProtocolConnector(ORB orb, ClientConnectionManager connMgr,
        ManagedClientEngineBid bid, IORValue ior, int profile_index,
        long timeout)
    {
        super(orb, connMgr, bid, ior,
            (ProfileBodyValue)ior.profiles[profile_index],
            profile_index, timeout);
    }

    /**
      * Establishes the connection and selects import or addressing mode.
      */
    public void
    reconnect(long timeout)
    {
        ProxyMode mode = ProxyMode.NORMAL;
        FirewallConnection cnx = null;
        try {
            // The policy is fetched by number; INV_POLICY leaves the mode at NORMAL, while any
            // other failure, including a policy of another type, becomes INTERNAL.
            Policy proxy_mode = _bid.target()._get_policy(1447645971);
            if (((ProxyModePolicy)proxy_mode).proxy_mode() == 1)
                    mode = ProxyMode.PASSTHRU;
        } catch (INV_POLICY ignore) {
        } catch (Exception e) {
            throw new INTERNAL("Policies incorrectly installed:"+e);
        }

        if (mode == ProxyMode.PASSTHRU)
            _connection = (GIOPProtocolConnection)_bid.connect("", timeout);
        else 
            super.reconnect(timeout);

        try {
            cnx = (FirewallConnection) _connection;
            GIOPProtocolConnector c = (GIOPProtocolConnector) cnx.connector();

            version(c.version());

            // GIOP 1.0 and 1.1 always import; GIOP 1.2 imports only in PASSTHRU and otherwise uses
            // addressing.
            if ((_version.major == 1 && _version.minor <= 1) || mode == ProxyMode.PASSTHRU)
            {
                //
                // GIOP version <= 1.1 assume imports; PASSTHRU mode
                // always uses an import.
                //
                doImport(cnx.target(), mode);
            } else {
                doAddressing();
            }
        } catch (NO_PERMISSION nip) {
            // PASSTHRU is not allowed - fall back on a normal
            // proxy.
            if (_orb.debug)
                _orb.println("PASSTHRU mode not allowed, trying NORMAL mode...");
            // cnx was assigned before the import ran, so the retry goes through the same
            // connection's proxy in NORMAL mode.
            doImport(cnx.target(), ProxyMode.NORMAL);

        } catch (ClassCastException cce) {
            throw new INTERNAL("Unexpected connector/connection type: "+cce.toString());
        }
    }

    public void
    version(Version ver) 
    {
        // The version only moves down: with 1.2 kept, an offered 1.1 replaces it, 1.2 is set
        // again, and 2.0 is ignored.
        if (_version == null)
            super.version(ver);
        else
        {
            // select earliest
            if (ver.major == _version.major) 
            {
                if (ver.minor<=_version.minor)
                    super.version(ver);
            }
            else if (ver.major < _version.major)
            {
                super.version(ver);
            }
        }
    }

    private void
    doImport(GIOPProxy proxy, ProxyMode mode)
    {
        try {
            IntHolder int_data_val = new IntHolder();
            // The stub for this connector's own IOR is what gets registered with the proxy.
            org.omg.CORBA.Object stub = _orb.iorToObject(_iorValue);
            Object obj = null;
	    com.mivotro.vbroker.CORBA.Object proxy_obj;

            if (mode == ProxyMode.NORMAL) {
                proxy_obj = (com.mivotro.vbroker.CORBA.Object) proxy.new_target(stub, mode);
            } else {
                // PASSTHRU requests go through new_target2 on the proxy narrowed without a remote
                // check, passing _passthruId.
                AliasManager NewGK = AliasManagerHelper.unchecked_narrow(proxy);
                if(_passthruId == null )
                    _passthruId = new IntHolder();

                proxy_obj = (com.mivotro.vbroker.CORBA.Object)NewGK.new_target2(stub, mode, _passthruId);
            }

            proxy_obj.toString();  

            Any any = _orb.create_any();
            any.insert_short((short) 0);
            // The policy built by number with value 0 is set as an override on the proxied object
            // before binding it.
            Policy normal_policy = _orb.create_policy(1447645969, any);
            
            proxy_obj = (com.mivotro.vbroker.CORBA.Object) proxy_obj._set_policy_override((new Policy[]{normal_policy}),
                    SetOverrideType.SET_OVERRIDE); 
            proxy_obj._bind();

            DelegateImpl c1 = (DelegateImpl) _orb.getDelegate(proxy_obj);
            // The real connector of the proxied object supplies its profile; its object key
            // becomes the forward target, and its connection becomes the inner connection of the
            // firewall connection, so later requests use that key over that connection.
            GIOPProtocolConnector pc = (GIOPProtocolConnector) c1.realConnector(proxy_obj);
            
            com.mivotro.vbroker.GIOP.ProfileBodyValue profile = pc.profile();

            _forward_target = new TargetAddress();
            _forward_target.object_key(profile.object_key.toOctetSequence());

            GIOPProtocolConnection inner_conn = (GIOPProtocolConnection) pc.getConnection();

            FirewallConnection fc = (FirewallConnection) _connection;
            fc.connection(inner_conn);

        } catch (PolicyError pe) {
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new INTERNAL(e.toString());
        } catch (RuntimeException re) {
	    re.printStackTrace();
	    throw re;
        }
    }

    private void
    doAddressing()
    {
        // GIOP 1.2 addressing sends the full tagged profile instead of an object key.
        _target.profile(getTaggedProfile());
    }

    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage
    createRequestMessage(int reqId, String opName,
                         byte responseFlags,
                         ServiceContext[] svcCtx,
                         TargetAddress addrInfo)
    {
        // The version is packed as major*256+minor; for example, GIOP 1.2 becomes 258.
        RequestMessage req = new RequestMessage(_orb, false, 
                (short)(_version.major * 256 + _version.minor),
                reqId, opName, responseFlags, svcCtx, addrInfo);

        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }

    /**
     * This overload carries the object key and principal, while the one above carries a
     * TargetAddress; both apply the same stream config.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage
    createRequestMessage(int reqId, String opName,
                         boolean responseFlag,
                         ServiceContext[] svcCtx,
                         byte[] key, byte[] principal)
    {
        RequestMessage req = new RequestMessage(_orb, false, 
                (short)(_version.major * 256 + _version.minor),
                reqId, opName, responseFlag, svcCtx,
                key, principal);

        ((CDROutputStream)req.messageWriter()).setStreamConfig(_config);
        return req;
    }
} // FirewallProtocolConnector
