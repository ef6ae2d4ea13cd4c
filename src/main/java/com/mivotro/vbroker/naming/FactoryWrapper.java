/*
 * Factory servant for naming contexts. It wraps a BaseFactory built around the given storage
 * delegate and configures it from ORB properties. It then creates three child POAs of the root POA
 * (factory, context iterator and context), activates itself in the factory POA and starts the
 * cluster manager. Context creation, cluster access and root listing go straight to the
 * BaseFactory. shutdown undoes this: it may unbind the factory name from the root naming context,
 * then stops the delegate, then either destroys the POAs in-process or shuts the ORB down out of
 * process. Construction order matters because init reads _iteratorTimeout, which is set just
 * before it, and the cluster manager starts only after init.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPOA;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

public class FactoryWrapper extends NamingContextFactoryPOA {
    private BaseFactory _factory;
    private POA   _factoryPOA;
    private int     _iteratorTimeout;
    /**
     * Starts false. shutdown unbinds the factory name from the root naming context only while this
     * is true.
     */
    protected boolean _isLinkUp = false;

    /**
     * Flag exposed only through the two debug accessors below.
     */
    protected boolean _debug = false;

    final boolean debug(){
        return _debug;
    }
    final void debug(boolean newValue){
        _debug = newValue;
    }

    public FactoryWrapper( final String factoryName,  NamingContextFactoryDelegate fact_delegate, ORB orb) {

        _factory = new BaseFactory(orb , factoryName, fact_delegate);
        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();

        // Install the POA life cycle interceptor when slaves are enabled
        _installInterceptors();

        // Only a value of exactly 1 enables propagated binding; any other value disables it.
        if(pm.getInt("vbroker.naming.propBindOn")==1)
            _factory.isPropBindOn(true);
        else
            _factory.isPropBindOn(false);

        // Caching is on only when cacheOn is 1 and enableSlave is false, so enabling slaves always
        // turns the cache off.
        if(pm.getInt("vbroker.naming.cacheOn")==1 && pm.getBoolean("vbroker.naming.enableSlave") == false)
            _factory.isCacheOn(true);
        else
            _factory.isCacheOn(false);

        // Must be read before init, which places it in the iterator POA's timeout policy.
        _iteratorTimeout = pm.getInt("vbroker.naming.iteratorTimeout");

        init(factoryName);
        // start the cluster manager

        _factory.create_cluster_manager();

    }
    public NamingContextExt create_context() {
        return _factory.create_context();
    }

    public ClusterManager get_cluster_manager() {
        return _factory.get_cluster_manager();
    }

    public void remove_stale_contexts(String domain_name) {
        _factory.remove_stale_contexts(domain_name);
    }
    public NamingContext[] list_all_roots(String domain_name) {
        return _factory.list_all_roots(domain_name);
    }

    public void shutdown() {

        // A failed unbind is printed and does not stop the rest of shutdown.
        if (_isLinkUp) {

            try {
                NamingContext rootCtx = NamingContextHelper.narrow
                   (_factory.orb().resolve_initial_references("NameService"));
                if(rootCtx !=null)
                    rootCtx.unbind(NamingUtil.to_name(_factory.name()));
            }
            catch(Exception exShutdown){
                System.err.println("Shutdown operation fails! ");
                exShutdown.printStackTrace();
            }
        }

        // The delegate is stopped before any POA is destroyed.
        _factory.delegate().shutdown();

        final com.mivotro.vbroker.orb.ORB factOrb = ((com.mivotro.vbroker.orb.ORB)_factory.orb());
        PropertyManager pm = factOrb.getPropertyManager();

        // In process, the cluster manager stops first. Then the context POA is destroyed with
        // etherealization and waiting, the iterator POA with waiting only, and the factory POA
        // with neither. Out of process, the whole ORB is shut down without waiting instead.
        if(System.getProperty("vbroker.naming.outProcess","0").equals("0")) {

            // destroy the cluster Manager stuff
            _factory.clusterManagerImpl().shutdown();

            _factory.contextPOA().destroy(true, true);
            _factory.ctxIteratorPOA().destroy(false, true);
            _factoryPOA.destroy(false, false);
        }
        else{
            _factory.orb().shutdown(false);
        }
    }
    protected CriterionManager get_criterion_manager() {
        return _factory.clusterManagerImpl().get_criterion_manager();
    }

    /**
     * Runs in the constructor before init creates the POAs, and adds the naming life-cycle
     * interceptor only when enableSlave is not 0.
     */
    private void _installInterceptors() {


        PropertyManager pm =
            ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPropertyManager();

        if( pm.getInt("vbroker.naming.enableSlave") == 0) return;
        POALifeCycleInterceptorManager iReg =
            (POALifeCycleInterceptorManager) ((com.mivotro.vbroker.orb.ORB)
                _factory.orb()).interceptorManager().get_manager
                ("POALifeCycle");

        iReg.add(new NamingServiceLifeCycleInterceptor((com.mivotro.vbroker.orb.ORB)_factory.orb()));

    }


    /**
     * Creates the factory, iterator and context POAs under the root POA and activates this
     * servant. Any exception is printed and the constructor carries on.
     */
    protected void init(String name) {

        Object obj_ref = null;
        Any anyABS;
        Any anyITO;
        Policy abs;
        Policy ito;
        Policy[] policy = null;
        PolicyListHolder policyHolder = new PolicyListHolder();
        POA poa;
        POA iteratorPoa;
        String poaName;

        try {

            poa = POAHelper.narrow(_factory.orb().resolve_initial_references("RootPOA"));
            _factory.rootPOA(poa);

            anyABS = _factory.orb().create_any();
            BindSupportPolicyValueHelper.insert(anyABS, BindSupportPolicyValue.BY_INSTANCE);
            // Vendor-specific policy carrying the BY_INSTANCE bind-support value. It is shared by
            // the factory and context POAs.
            abs = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645953,anyABS);

            anyITO = _factory.orb().create_any();
            anyITO.insert_long(_iteratorTimeout);
            // Vendor-specific policy carrying the iterator timeout as a long.
            ito =  ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645955,anyITO);

            policy = new Policy[3];
            // Factory POA: persistent, implicit activation, plus the bind-support policy.
            policy[0] = poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
            policy[1] = poa.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
            policy[2] = abs;
            poaName = "FACTORY_POA_" + name;

            // Each policy list goes through the ORB's POA creation interceptor in a holder.
            // create_POA then uses policyHolder.value as it stands after pre_create.
            policyHolder.value = policy;
            ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(poa, poaName, policyHolder, poa.the_POAManager() );

            _factoryPOA = poa.create_POA(poaName, poa.the_POAManager(), policyHolder.value);

            // create policies to create the context iterator POA
            policy = new Policy[3];
            // Iterator POA: transient, implicit activation, plus the timeout policy.
            policy[0] = poa.create_lifespan_policy(LifespanPolicyValue.TRANSIENT);
            policy[1] = poa.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
            policy[2] = ito;

            poaName = "CTX_ITER_POA_" + name;
            policyHolder.value = policy;
            ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(poa, poaName, policyHolder, poa.the_POAManager() );

            iteratorPoa = poa.create_POA(poaName, poa.the_POAManager(), policyHolder.value);

            _factory.ctxIteratorPOA(iteratorPoa);

            // create policies to create the context POA
            policy = new Policy[4];
            // Context POA uses a servant manager, so contexts are incarnated on demand by the
            // activator the delegate registers next.
            policy[0] = abs;
            policy[1] = poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
            policy[2] = poa.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER);
            policy[3] = poa.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
            poaName = "CONTEXT_POA_" + name;
            policyHolder.value = policy;
            ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(poa, poaName, policyHolder, poa.the_POAManager() );

            _factory.contextPOA(poa.create_POA(poaName, poa.the_POAManager(), policyHolder.value));

            // The delegate installs its activator on the context POA, linked to the BaseFactory.
            _factory.delegate().registerActivator( _factory.contextPOA(), (BaseFactory)_factory);

            // The object id is the factory name's bytes in the platform default charset. This step
            // requires _factoryPOA to have been created above.
            _factoryPOA.activate_object_with_id(name.getBytes(), this);

            // All three POAs share the root POA manager, so this single activation starts request
            // processing for all of them.
            poa.the_POAManager().activate();
            if(System.getProperty("vbroker.naming.outProcess","0").equals("1")) {
                System.out.println("Factory " + name + " is ready.");
            }

        }catch (Exception e) {
            System.err.println( " Unable to initialise the Factory! ");
                e.printStackTrace();
        }
    }
}
