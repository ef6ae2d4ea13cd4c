package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.Bidder;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.orb.ORB;

/**
 * Service loader for HIOP, GIOP tunnelled through HTTP: it decodes the HIOP component
 * (tag 0x56495300) of IIOP profiles, registers the "HIOP" listener type of the built-in HTTP
 * engine, and the "hiop" client engine, which reaches profiles that carry the component by HTTP
 * requests to http://host:port/path.
 */
public class Init implements ServiceLoader {

    static final int TAG_HIOP_COMPONENT = 0x56495300;

    public void init(org.omg.CORBA.ORB baseOrb) {
        // The cast requires the ORB to be this package's ORB.
        final ORB orb = (ORB)baseOrb;

        final EntityRegistry registry = orb.getEntityRegistry();
        registry.registerComponentFactory(TAG_HIOP_COMPONENT,
                                          new com.mivotro.vbroker.IOP.ComponentValueFactory() {
            public com.mivotro.vbroker.IOP.ComponentValue create(TaggedComponent component) {
                // Each component with the HIOP tag is decoded into a ComponentImpl.
                return new ComponentImpl(orb, registry, component);
            }
        });

        EngineManager manager = orb.protocolManager();
        manager.addListener("HIOP", new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm,
                                                                     String prefix, String connectionPrefix) {
                // Only the prefix is passed on; the connection prefix is not used.
                return new Listener(orb, scm, prefix);
            }
        });

        manager.addCE("hiop", new HiopBidder(orb, manager));

        if (orb.debug)
            orb.println("HIOP package has been initialized");
    }

    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    /**
     * The "hiop" client engine: connections are URLConnections that post each GIOP message as an
     * HTTP request.
     */
    static final class HiopBidder extends Bidder {

        HiopBidder(ORB orb, EngineManager manager) {
            super(orb, manager);
        }

        public String transport() {
            return "hiop";
        }

        /**
         * The first component with the HIOP tag is used; null when there is none.
         */
        private static ComponentValue hiopComponent(ProfileBodyValue profile) {
            for (int i = 0; i < profile.components.length; i++) {
                if (profile.components[i].tag() == TAG_HIOP_COMPONENT)
                    return (ComponentValue)profile.components[i];
            }
            return null;
        }

        protected boolean canReach(ProfileBodyValue profile) {
            // Profiles without the component are not reachable through this engine.
            return hiopComponent(profile) != null;
        }

        protected ProtocolConnection connect(ProfileBodyValue profile, ManagedClientEngineBid bid, long timeout) {
            ComponentValue component = hiopComponent(profile);
            int port = component.port != 0 ? component.port : profile.port;
            String url = "http://" + profile.host + ":" + port + "/" + component.path;
            URLConnection conn = new URLConnection(_orb, url, false, null);
            return new com.mivotro.vbroker.IIOP.ProtocolConnection(_orb, conn, _ccm, bid);
        }
    }
}
