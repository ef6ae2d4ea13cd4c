package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext;
import com.mivotro.vbroker.IIOP.BiDirIIOPServiceContextHelper;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;

import java.lang.reflect.Constructor;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.Firewall.FirewallPolicyValueHelper;

/**
 * This is implementation of Firewall interceptor and proxy.
 * It registers the firewall component factory, interceptors, client engine,
 * BiDir listen point converter and callback listeners with the ORB.
 */
public class Init implements ServiceLoader {
    private final String _ceName = "firewall";
    private final String _bidirBidder = "proxy";
    private FirewallLifeCycleInterceptor _poaInterceptor = null;
    
    public void init(final ORB baseOrb) {
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)baseOrb;

        //register default properties for our client engine
        orb.getPropertyManager().addProperties(getClass(), "firewall.properties");
        // Key ids are switched off for this ORB's property handler before any listener or engine
        // is created.
        orb.propertyHandler().setEnableKeyId(false);

        //register component
        final EntityRegistry registry = orb.getEntityRegistry();
        // Component tag 23 is decoded through ComponentImpl, so every received tagged component
        // with that tag becomes a firewall component value bound to this ORB and registry.
        registry.registerComponentFactory(23, new ComponentValueFactory() {
            public ComponentValue create(TaggedComponent ctag) {
                return new ComponentImpl(orb, registry, ctag);
            }
        });

        //register BindInterceptor and POALifeCycleInterceptor
        InterceptorManagerControl imc = orb.interceptorManager();
        BindInterceptorManager bind_imc = (BindInterceptorManager)imc.get_manager("Bind");
        bind_imc.add(new BindInterceptor(orb));

        POALifeCycleInterceptorManager poalc_imc = (POALifeCycleInterceptorManager)imc.get_manager("POALifeCycle");
        // The interceptor is kept in a field because the callback listener factories below add
        // each new listener to it as an IOR creation interceptor; it must be assigned before any
        // listener is created.
        poalc_imc.add(_poaInterceptor = new FirewallLifeCycleInterceptor(orb));

        // A failure to get or cast the PolicyCreation manager is swallowed, so initialization goes
        // on without firewall policy creation.
        try {
            //add PolicyCreationInterceptor for Firewall policy
            PolicyCreationInterceptorManager pcim = (PolicyCreationInterceptorManager)imc.get_manager("PolicyCreation");
            pcim.add(new PolicyCreationInterceptor() {
                public Policy create_policy(int type, Any value) {
                    // The policy type argument is not checked; this interceptor only advertises
                    // type 36, so the any is assumed to hold a firewall policy value.
                    short fp = FirewallPolicyValueHelper.extract(value);
                    return new FirewallPolicyImpl(fp);
                }
                public int[] supported_policy_types() {
                    return new int[] { 36 };
                }
            });
        }
        catch (Exception ex) {
            //PCI is not supported
        }

        //register our client engine with protocol manager
        EngineManager manager = orb.protocolManager();
        // The client engine is registered under "firewall" and the BiDir converter and factories
        // below under "proxy".
        manager.addCE(_ceName, new Bidder(orb, manager));
        
        //register BiDir listen point converter for "proxy"
        BiDirListenpointTable listenpoint_table = orb.listenpointTable();
        listenpoint_table.registerConverter(_bidirBidder, new BiDirListenpointTable.ListenPointConverter() {

            /**
             * Converts a list of profiles into Firewall BiDir IIOP listen points
             * service context using Firewall concrete syntaxe for listen points.
             * @param profiles a list of generic Firewall listen points.
             * @return a service context entry with Firewall specific representation
             *         of listen points (encapsulation with byte order flag false)
             */
            public ServiceContext convert(ProfileBodyValue[] profiles) {
                //first convert profiles to listen point list
                ListenPoint[] listen_points = new ListenPoint[profiles.length];
                if (orb.debug) orb.print("Ready-to-send firewall IIOP listen points: {");
                for (int i = 0; i < listen_points.length; i++) {
                    // The port is narrowed to short, so ports above 32767 are sent as negative
                    // values and must be read back as unsigned by the receiver.
                    listen_points[i] = new ListenPoint(profiles[i].host, (short)profiles[i].port);
                    if (orb.debug) {
                        orb.print("(" + profiles[i].host + "," + profiles[i].port + ")");
                        if (i < listen_points.length - 1) {
                            orb.print(",");
                        }
                    }
                }
                if (orb.debug) orb.println("}");

                //create an encapsulation
                com.mivotro.vbroker.CORBA.portable.OutputStream os =
                    (com.mivotro.vbroker.CORBA.portable.OutputStream)orb.create_cdr_output_stream();
                // The leading false is the byte order flag of the encapsulation, marking it as
                // big-endian.
                os.write_boolean(false);
                BiDirIIOPServiceContextHelper.write(os,
                                                    new BiDirIIOPServiceContext(listen_points));

                //create service context entry with Firewall BiDir IIOP format
                ServiceContext sc = new ServiceContext(5,
                                                       os.toByteArray());
                // The byte array is taken before the stream is destroyed.
                os.destroy();
                return sc;
            }

            /**
             * Converts a Firewall BiDir IIOP listen point service context to
             * a list of generic profiles.
             * @param sc a Firewall specific representation of listen points.
             * @return an array of generic Firewall listen points.
             */
            public ProfileBodyValue[] convert(ServiceContext sc) {
                //read the encapsulation
                InputStream is =
                    orb.create_cdr_input_stream(sc.context_data);

                // The first boolean of the encapsulation selects the byte order used to read the
                // rest.
                is.byteOrder(is.read_boolean());
                BiDirIIOPServiceContext bc =
                    BiDirIIOPServiceContextHelper.read(is);
                ListenPoint[] lps = bc.listen_points;
                // The listen point array is taken out before the stream is destroyed.
                is.destroy();

                //create Firewall listen points (profiles)
                ProfileBodyValue[] pbs = new ProfileBodyValue[lps.length];
                if (orb.debug) orb.print("Received firewall IIOP BiDir listen points: {");
                for (int i = 0; i < pbs.length; i++) {
                    pbs[i] = new ProfileImpl(orb, lps[i].host, lps[i].port, null);
                    if (orb.debug) {
                        orb.print("(" + pbs[i].host + "," + pbs[i].port + ")");
                        if (i < pbs.length - 1) {
                            orb.print(",");
                        }
                    }
                }
                if (orb.debug) orb.println("}");
                return pbs;
            }
        });

        //register Listener Factory for callback IIOP and SSL
        manager.addListener("Callback-IIOP", new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String talps, String talp_options) {
                Listener listener = new Listener(orb, scm, talps);
                // Each callback listener is added to the POA interceptor so that IORs it matches
                // are rewritten into gatekeeper callback references.
                _poaInterceptor.addIORInterceptor(listener);
                return listener;
            }
        });

        //Cannot load SSL package statically since we would like to keep
        //it optional
        manager.addListener("Callback-SSL", new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String talps, String talp_options) {
                // The SSL listener is loaded by name so this package has no compile time
                // dependency on it; any load or construction failure is reported as INITIALIZE.
                try {
                    Class sslClass = Class.forName("com.borland.security.csiv2.ClientSSLCallbackListener");
                    // Only the first public constructor is used, and it must accept (orb, scm,
                    // talps) in that order.
                    Constructor constructor = sslClass.getConstructors()[0];
                    Object obj = constructor.newInstance(new Object[] { orb, scm, talps });
                    // The SSL listener must also implement IORCreationInterceptor and the engine
                    // Listener interface, or a ClassCastException ends as INITIALIZE.
                    _poaInterceptor.addIORInterceptor((IORCreationInterceptor)obj);
                    return (com.mivotro.vbroker.ProtocolEngine.Listener)obj;
                }
                catch (Exception ex) {
                    throw new INITIALIZE("No SSL package is available: " + ex.toString());
                }
            }
        });

        //register Protocol Adapter Factory
        listenpoint_table.registerFactory(_bidirBidder, new ProtocolAdapterFactory() {
            public ProtocolAdapter create(ProtocolConnection protocol_conn, ServerConnectionManager scm) {
                return new FirewallProtocolAdapter(orb, protocol_conn, scm);
            }
        });

        //register BiDirBidFactory for "proxy"
        listenpoint_table.registerFactory(_bidirBidder, new ClientEngineBidFactory() {
            public ManagedClientEngineBid create(ClientEngine ce, ProfileValue pv) {
                // The client engine handed in must be the Bidder registered above and the profile
                // an IIOP profile body.
                return ((Bidder)ce).create((ProfileBodyValue)pv);
            }
        });

        if (orb.debug) {
            orb.println("Firewall package has been initialized");
        }
    }

    public void init_complete(ORB orb) {
    }
    
    public void shutdown(ORB orb) {
    }
}
