package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.ServantActivatorOperations;

/**
 * The naming service set going behind the licence gate. ExtFactoryWrapper's init asks for
 * persistent servant-manager POAs, which the licence refuses; here init gives BaseFactory
 * transient active-object-map POAs instead, and has the cluster manager's own init make its
 * manager and cluster POAs transient ones too (so the store cannot install the cluster activator
 * there, and says so); the cluster POA is wrapped after construction. With no servant manager, the
 * store's activator (installed by the delegate's registerActivator) incarnates each context or
 * cluster when the service makes a reference to it, and the servant is activated with that id.
 */
class TransientNamingService extends ExtFactoryWrapper {
    private static final ThreadLocal<NamingContextFactoryDelegate> STARTING = new ThreadLocal<>();
    private POA factoryPOA;

    /** Starts the service named name over the delegate in orb, with the bundled naming.properties. */
    static TransientNamingService start(ORB orb, String name, NamingContextFactoryDelegate delegate)
        throws Exception {
        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
        pm.addProperties(FactoryBuilder.class, "naming.properties");
        LOG.setLogger(((com.mivotro.vbroker.orb.ORB)orb).logger());
        LOG.setTrace(pm.getString("vbroker.naming.logLevel"));
        STARTING.set(delegate);
        try {
            return new TransientNamingService(name, delegate, orb);
        } finally {
            STARTING.remove();
        }
    }

    private TransientNamingService(String name, NamingContextFactoryDelegate delegate, ORB orb)
        throws Exception {
        super(name, delegate, orb);
        BaseFactory f = base(delegate);
        f.clusterPOA(activating(f.clusterPOA(), f.rootPOA()));
        f.delegate().registerActivatorForCluster(f.clusterPOA(), f);
    }

    protected void init(String oid) throws CannotStartException {
        try {
            BaseFactory f = base(STARTING.get());
            f.rootPOA(POAHelper.narrow(f.orb().resolve_initial_references("RootPOA")));
            f.ctxIteratorPOA(child(f, "CTX_ITER_POA" + oid, false));
            f.contextPOA(activating(child(f, "CONTEXT_POA" + oid, true), f.rootPOA()));
            f.delegate().registerActivator(f.contextPOA(), f);
            ((POACreationInterceptorManager)((com.mivotro.vbroker.orb.ORB)f.orb()).interceptorManager()
                .get_manager("POACreation")).add((parent, poaName, policies, manager) -> {
                    if (poaName.equals("CLU_MNG_POA") || poaName.equals("CLUSTER_POA" + oid))
                        policies.value = policies(parent, true);
                });
            factoryPOA = child(f, "EXT_FACTORY_POA" + oid, true);
            factoryPOA.activate_object_with_id(f.factOID.getBytes(), this);
            f.rootPOA().the_POAManager().activate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The factory's reference (ExtFactoryWrapper keeps its own POA for it private). */
    ExtendedNamingContextFactory reference() throws Exception {
        return ExtendedNamingContextFactoryHelper.narrow(factoryPOA.servant_to_reference(this));
    }

    static BaseFactory base(NamingContextFactoryDelegate d) {
        try {
            return (BaseFactory)d.getClass().getMethod("getBaseFactory").invoke(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static POA child(BaseFactory f, String name, boolean userIds) throws Exception {
        POA root = f.rootPOA();
        return root.create_POA(name, root.the_POAManager(), policies(root, userIds));
    }

    private static Policy[] policies(POA root, boolean userIds) {
        return new Policy[] { root.create_lifespan_policy(LifespanPolicyValue.TRANSIENT),
            userIds ? root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)
                    : root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION) };
    }

    /**
     * The POA as the service sees it: set_servant_manager keeps the activator, and
     * create_reference_with_id first activates what the activator incarnates for that id (nothing
     * for a context or cluster the store no longer has).
     */
    private static POA activating(POA poa, POA root) {
        Object[] activator = new Object[1];
        return (POA)Proxy.newProxyInstance(POA.class.getClassLoader(), new Class<?>[] {POA.class},
            (proxy, m, args) -> {
                if (m.getName().equals("set_servant_manager")) {
                    activator[0] = root.reference_to_servant((org.omg.CORBA.Object)args[0]);
                    return null;
                }
                if (m.getName().equals("create_reference_with_id") && activator[0] != null) {
                    synchronized (poa) {
                        byte[] id = (byte[])args[0];
                        try {
                            poa.id_to_servant(id);
                        } catch (Exception notActive) {
                            try {
                                poa.activate_object_with_id(id,
                                    ((ServantActivatorOperations)activator[0]).incarnate(id, poa));
                            } catch (Exception gone) {
                                // no such context or cluster: its reference stays inactive
                            }
                        }
                    }
                }
                try {
                    return m.invoke(poa, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }
}
