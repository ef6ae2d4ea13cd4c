/*
 * Serves the alias manager interface on top of the GIOP proxy base it extends, and registers
 * itself as owner of its two properties under the gatekeeper prefix. Two field states gate most
 * calls: the location-service flag guards locate and find, and a callback connection manager
 * (created lazily), together with the inbound POA, guards web-server export and the callback
 * endpoint queries. new_target2 chooses between ordinary proxying and pass-through, where a
 * channel id taken from the caller's TCP endpoint is built into a rewritten IOR.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelCache;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.Version;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.ProxyMode;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public class AliasManagerImpl extends GIOPProxyImpl
        implements AliasManagerOperations {
    /**
     * Defaults to false, so locate and find throw NO_PERMISSION until setLocationService(true) is
     * called.
     */
    boolean _lsEnabled;
    /**
     * Stays null until setCallback(true) is called; its presence is what getCallback reports and
     * what the export and endpoint methods require.
     */
    CallbackConnectionManager _callbackManager;

    public AliasManagerImpl(ORB orb, POA exteriorPOA, POA interiorPOA) {
        super(orb, exteriorPOA, interiorPOA);
        PropertyManager pm = _orb.getPropertyManager();
        pm.registerOwner(this, prefix + "locationService", (short) 1);
        pm.registerOwner(this,
                prefix + "backcompat.callback",
                (short) 1);
    }

    public boolean getCallback() {
        return (_callbackManager != null);
    }

    /**
     * Only ever creates the manager: passing false, or true a second time, changes nothing, so
     * callbacks cannot be switched off again here.
     */
    public void setCallback(boolean enabled) {
        if (enabled && _callbackManager == null) {
            _callbackManager =
                    new CCMImpl(_orb, prefix + "backcompat.callback");
        }
    }

    public void setLocationService(boolean enabled) {
        _lsEnabled = enabled;
    }

    public boolean getLocationService() {
        return _lsEnabled;
    }

    public org.omg.CORBA.Object locate(String repoID,
                                       String name,
                                       String bootstrapHost,
                                       boolean reply) {
        if (_lsEnabled == false) {
            throw new NO_PERMISSION();
        }

        // Any failure from bind is swallowed and replaced by NO_IMPLEMENT carrying the query
        // values, so the original cause is not passed on to the caller.
        try {
            return _orb.bind(repoID, name, bootstrapHost, null);
        } catch (Exception ex) {
        }

        throw new NO_IMPLEMENT("repositoryId=" + repoID + ", name=" + name +
                ", host=" + bootstrapHost);
    }

    public org.omg.CORBA.Object find(String poaName,
                                     byte[] objectId,
                                     String serverAddress,
                                     short portNumber) {
        if (_lsEnabled == false) {
            throw new NO_PERMISSION();
        }

        try {
            return _orb.bind(poaName, objectId, serverAddress, null);
        } catch (Exception ex) {
        }

        // The object id bytes are turned into text with the platform default charset only to build
        // this message.
        throw new NO_IMPLEMENT("poaName=" + poaName + ", ids=" + new String(objectId) +
                ", host=" + serverAddress);
    }

    public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object target,
                                                 String[] serviceIDs,
                                                 boolean enableFilter) {
        return new_target(target, ProxyMode.NORMAL);
    }

    public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object target,
                                                  String[] serviceIDs,
                                                  int streamID) {
        // The stream id selects an existing callback connection, and the forward record ties the
        // target to that connection, so requests on the generated reference go back over it.
        if (_inPOA != null && _callbackManager != null) {
            try {
                GiopConnection gconn =
                        (GiopConnection) _callbackManager.getConnection(streamID);

                if (gconn == null) {
                    throw new BAD_PARAM("invalid stream id: " + streamID);
                }

                ForwardRecord fr = _inForwarder.createRecord(target, gconn);
                return _inRefGen.generate(fr);
            } catch (ClassCastException ex) {
                throw new INTERNAL("Unexpect ProtocolConnection type: " + ex.toString());
            }
        }

        throw new NO_PERMISSION();
    }

    public void deactivateWebServer(org.omg.CORBA.Object target) {
        if (_inPOA == null) {
            throw new NO_PERMISSION();
        } else {
            // The object id comes from the target's delegate, so the target must be a reference
            // this ORB can resolve to an id in the inbound POA.
            ObjectId oid = _orb.getDelegate(target).object_id(target);

            try {
                _inPOA.deactivate_object(oid.id());
            } catch (ObjectNotActive ex) {
                throw new BAD_PARAM(target + " does not exist");
            } catch (WrongPolicy ex) {
                // should not happen
                throw new INTERNAL(ex.toString());
            }
        }
    }

    public void getEnv(StringHolder version,
                       StringHolder java,
                       StringHolder platform) {
        version.value = _orb.banner();
        java.value = Version.java();
        platform.value = Version.platform();
    }

    public void getEndpoint(StringHolder host, IntHolder port) {
        if (_inPOA != null && _callbackManager != null) {
            try {
                // The callback profile must be an IIOP profile body for its host and port to be
                // read.
                ProfileBodyValue prof =
                        (ProfileBodyValue) _callbackManager.profile();
                host.value = prof.host;
                port.value = prof.port;
            } catch (ClassCastException ex) {
                throw new INTERNAL("Unexpected Profile type: " + ex.toString());
            }
        } else {
            throw new NO_PERMISSION();
        }
    }

    public TaggedProfile getCallbackEndpoint() {
        if (_inPOA == null || _callbackManager == null) {
            throw new NO_PERMISSION();
        }

        return _callbackManager.profile().toTaggedProfile();
    }

    public void registerPassThruChannel(PassThruChannelFactory factory) {
        throw new NO_IMPLEMENT("This call is not supported yet");
    }

    /**
     * Takes the next factory from _factories, rewrites the object's IOR so it embeds that factory
     * and the channel id, then stringifies and re-parses the new IOR to obtain a usable object
     * reference.
     */
    private org.omg.CORBA.Object setup_passthru_channel(org.omg.CORBA.Object orbObj,
                                                        int id) {
        PassThruChannelFactory factory = PassThruChannelFactoryHelper.narrow((org.omg.CORBA.Object) _factories.nextElement());
        IOR ior = ((com.mivotro.vbroker.CORBA.Object) orbObj)._ior();

        // create a new IOR to be passed along to client
        IOR newIor = _provider.provide(ior, factory, id);

        return _orb.string_to_object(_orb.iorToString(newIor));
    }

    public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object target,
                                            ProxyMode mode,
                                            org.omg.CORBA.IntHolder channelID) {
        // NORMAL mode returns before channelID is touched, so the holder keeps whatever value the
        // caller passed in.
        if (mode == ProxyMode.NORMAL) {
            return new_target(target, mode);
        }

        if (!isPassthruEnable) {
            throw new NO_PERMISSION("PASSTHRU mode is Disabled");
        }

        // Create passthru objref
        TcpConnectionInfo ci = (TcpConnectionInfo) ServerThreadInfo.instance(_orb).getConnection();
        // The port is narrowed to short, so a port above 32767 wraps around: 40000 becomes 40000 -
        // 65536 = -25536.
        EndPoint ep = new EndPoint(ci.getHostName(), (short)ci.getPortNumber());
        // The channel id is written into the holder before the branch, so both the chained and the
        // local path use the same id.
        channelID.value = PassThruChannelCache.getId(ep);

        // An upstream gatekeeper is used only when the configured string is non-null, not empty
        // and not the literal text "null"; that gatekeeper proxies the target first, and the
        // pass-through channel is then built on its answer.
        if (_gatekeeper != null && !_gatekeeper.equals("") && !_gatekeeper.equals("null")) {
            org.omg.Firewall.GIOPProxy gateKeeperObj = GIOPProxyHelper.unchecked_narrow(_orb.string_to_object(_gatekeeper));
            org.omg.CORBA.Object target1 = gateKeeperObj.new_target(target, mode);

            return setup_passthru_channel(target1, channelID.value);
        } else {
            return setup_passthru_channel(passthru_fw_hopping(target), channelID.value);
        }
    }

    /**
     * Shared prefix for property names, for example "vbroker.gatekeeper.locationService".
     */
    final static String prefix = "vbroker.gatekeeper.";
}
