/*
 * Adds IIOP support to a vbroker ORB and is meant to be called once, while the ORB starts up. It
 * registers a profile factory for tag 0 and three listener factories under the names "IIOP",
 * "IIOP_nio" and "Disabled-IIOP". It also registers the "iiop" client engine bidder. For
 * bidirectional use, it adds converters between listen points and service context 5, a client
 * protocol adapter factory, and a client engine bid factory. Policy type 37 is handled by a policy
 * creation interceptor, and its default value comes from the vbroker.orb.enableBiDir property.
 * Finally, it checks the configured client port and range.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ProfileValueFactory;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;

public class Init implements ServiceLoader {
    public void init(ORB corbaOrb) {
        // The cast requires the ORB passed in to be the vbroker ORB implementation; any other ORB
        // fails here with a ClassCastException.
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)corbaOrb;
        EntityRegistry reg = orb.getEntityRegistry();

        // Each tagged profile with tag 0 is turned into a ProfileImpl bound to this ORB and its
        // entity registry.
        reg.registerProfileFactory(0,
                                   new ProfileValueFactory() {
            public ProfileValue create(TaggedProfile entity) {
                return new ProfileImpl(orb, reg, entity);
            }
        });
        // Each listener factory is stored under a name and builds its listener class from the
        // connection manager and the two property prefixes it is given.
        EngineManager manager = orb.protocolManager();
        manager.addListener("IIOP",
                            new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm,
                                   String pName, String lName) {
                return new com.mivotro.vbroker.IIOP.Listener(orb, scm, pName, lName);
            }
        });

        manager.addListener("IIOP_nio",
                            new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm,
                                   String pName, String lName) {
                return new ListenerNio(orb, scm, pName, lName);
            }
        });

        manager.addListener("Disabled-IIOP",
                            new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm,
                                   String pName, String lName) {
                return new DisabledListener(orb, scm, pName, lName);
            }
        });

        // The bid factory registered further down casts its ClientEngine back to Bidder, so it
        // depends on this registration under "iiop".
        manager.addCE("iiop", new Bidder(orb, manager));

        // Bidirectional IIOP stuff
        final BiDirListenpointTable lpTable = orb.listenpointTable();

        lpTable.registerConverter("iiop", new BiDirListenpointTable.ListenPointConverter() {
            // Outbound direction: builds the service context from this ORB's endpoints. A port
            // above 32767 wraps when cast to short (40000 becomes -25536), but write_ushort sends
            // the same 16 bits, so the peer reads 40000.
            public ServiceContext convert(ProfileBodyValue[] eps) {
                ListenPoint[] bidirEPs = new ListenPoint[eps.length];
                if (orb.debug)
                    orb.print("Ready-to-send IIOP listen points: {");
                for(int i = 0; i < bidirEPs.length; i++) {
                    bidirEPs[i] = new ListenPoint(eps[i].host, (short)eps[i].port);
                    if (orb.debug) {
                        orb.print("(" + eps[i].host + "," + eps[i].port + ")");
                        if (i < bidirEPs.length - 1)
                            orb.print(",");
                    }
                }
                if (orb.debug)
                    orb.println("}");
                OutputStream os = (OutputStream) orb.create_cdr_output_stream();
                // The encapsulation begins with its byte order flag, and false marks big-endian.
                // The receiving converter reads this flag before anything else.
                os.write_boolean(false); // byte order flag
                BiDirIIOPServiceContextHelper.write(os, new BiDirIIOPServiceContext(bidirEPs));
                // The bytes are copied out with toByteArray before the stream is destroyed;
                // reversing these two steps would lose the data.
                ServiceContext sc =
                        new ServiceContext(5,
                                                    os.toByteArray());
                os.destroy();
                return sc;
            }

            // Inbound direction: decodes a received service context back into profile bodies, one
            // ProfileImpl for each listen point and in the same order.
            public ProfileBodyValue[] convert(ServiceContext sc) {
                InputStream is = orb.create_cdr_input_stream(sc.context_data);
                // The flag must be read and applied before the struct is read, because every later
                // field depends on the byte order.
                is.byteOrder(is.read_boolean()); // byte order flag
                ListenPoint[] bidirEPs = BiDirIIOPServiceContextHelper.read(is).listen_points;
                is.destroy();
                ProfileBodyValue[] out = new ProfileBodyValue[bidirEPs.length];
                if (orb.debug)
                    orb.print("Received IIOP BiDir listen points: {");
                for(int i = 0; i < out.length; i++) {
                    out[i] = new ProfileImpl(orb, bidirEPs[i].host, bidirEPs[i].port, null);
                    if (orb.debug) {
                        orb.print("(" + out[i].host + "," + out[i].port + ")");
                        if (i < out.length - 1)
                            orb.print(",");
                    }
                }
                if (orb.debug)
                    orb.println("}");
                return out;
            }
        });

        // register protocol adapter factory for this transport
        lpTable.registerFactory("iiop", new ProtocolAdapterFactory() {
            // Each connection of this transport gets a client-side adapter that shares this ORB
            // and the given connection manager.
            public ProtocolAdapter create(com.mivotro.vbroker.ProtocolEngine.ProtocolConnection pc, ServerConnectionManager scm) {
                return new ClientProtocolAdapter(orb, pc, scm);
            }
        });

        // Policy Creation Interceptor to handle BiDir Policy
        class PolicyCreator implements PolicyCreationInterceptor {
            /**
             * Type 37 is the only policy type this interceptor supports. For that type,
             * create_policy takes a short out of the Any, and any other type throws PolicyError.
             */
            final int[] _types = new int[] {37};
            public int[] supported_policy_types() { return _types; }
            public Policy create_policy(int t, Any v) throws PolicyError {
                switch(t) {
                    case 37 :
                        return new BiDirPolicyImpl(v.extract_short());
                    default: throw new PolicyError();
                }
            }
        }
        // The cast requires the "PolicyCreation" manager to be the extended manager type. If the
        // interceptor is rejected, the error becomes INITIALIZE, which stops IIOP initialization.
        PolicyInterceptorManagerExt imgr = (PolicyInterceptorManagerExt)orb.interceptorManager().get_manager("PolicyCreation");
        try {
            imgr.add(new PolicyCreator());
        } catch (InvalidPolicyInterceptorTypes e) {
            throw new INITIALIZE();
        }
        PropertyManager ppm = orb.getPropertyManager();
        String biDirMode = ppm.getString("vbroker.orb.enableBiDir", "none");
        // The values "client" and "both" give a default policy value of 1. Anything else,
        // including the default "none", gives 0.
        if ("client".equals(biDirMode) || "both".equals(biDirMode))
            imgr.addDefaultPolicy(new BiDirPolicyImpl((short) 1));
        else
            imgr.addDefaultPolicy(new BiDirPolicyImpl((short) 0));

        // Register CE factory for ProfileBodyValue
        lpTable.registerFactory("iiop",
                new ClientEngineBidFactory() {
                    public ManagedClientEngineBid create(ClientEngine ce, ProfileValue npb) {
                      // Both casts require the engine and the profile to come from this package;
                      // any other type throws ClassCastException.
                      com.mivotro.vbroker.IIOP.Bidder bidder = (com.mivotro.vbroker.IIOP.Bidder) ce;
                      com.mivotro.vbroker.IIOP.ProfileBodyValue pbv = (com.mivotro.vbroker.IIOP.ProfileBodyValue) npb;
                      return bidder.create( pbv );
                    }
                });

        checkClientPort(orb, ppm);

        if(orb.debug)
            orb.println("IIOP package has been initialized");
    }

    public void init_complete(ORB orb) {
    }

    public void shutdown(ORB orb) {
    }

    private void checkClientPort(com.mivotro.vbroker.orb.ORB orb, PropertyManager ppm) {
        // Both the port and the range default to 0 when unset. Checking them is left to the
        // protocol manager, which must be a ManagerImpl for the cast to work.
        int port      = ppm.getInt("vbroker.ce.iiop.clientPort", 0);
        int portRange = ppm.getInt("vbroker.ce.iiop.clientPortRange", 0);
        ((ManagerImpl)orb.protocolManager()).validateClientPort(port, portRange);
    }
}
