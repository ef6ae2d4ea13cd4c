/*
 * Serves the naming service's cluster manager object: it creates clusters as object references in
 * a dedicated cluster POA, finds a cluster by resolving a name through a naming context, and lists
 * all clusters. Construction must finish before any request: the constructor sets the factory's
 * prop-bind flag and then calls init, which builds the manager, iterator and cluster POAs,
 * registers the cluster activator and installs the criterion factories. State is shared through
 * BaseFactory (ORB, POAs, criterion manager, update logging flags). Allocating cluster indices,
 * storing criteria and listing clusters go through NamingContextFactoryDelegate. getRequiredRoles
 * ties each of the four remote operations to role properties for access checks.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterManagerPOA;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * getRequiredRoles and getRunAsRole are the ObjectAccessPolicy methods; the rest serves the
 * ClusterManager IDL operations.
 */
public class ClusterManagerImpl extends ClusterManagerPOA implements ObjectAccessPolicy 
{
  private BaseFactory _factory;

  // Servant timeout for the cluster iterator POA
  private static final int ITERATOR_TIMEOUT = 10000;

  /**
   * Allocates cluster index strings, stores each cluster's criterion type, lists clusters and
   * registers the cluster activator.
   */
  private NamingContextFactoryDelegate _delegate = null;

  protected boolean _debug;
  /**
   * Created in init with a persistent, retaining policy set; this servant is activated in it under
   * the id passed to the constructor.
   */
  protected POA _clusterMgrPOA;
  /**
   * For example, name "ns1" gives "CLUSTER_MANAGER_ns1".
   */
  protected String _clusterName;

  private static String CLUSTER_MGR_RR_PREFIX = "required_roles.ClusterManager.";

  /**
   * getRequiredRoles consults only the keys of this table, which are the four ClusterManager
   * operation names.
   */
  private static Hashtable _methods = new Hashtable();
  static {
    _methods.put("create_cluster", new int[]{0,0});
    _methods.put("find_cluster", new int[]{0,1});
    _methods.put("find_cluster_str", new int[]{0,2});
    _methods.put("clusters", new int[]{0,3});
  }

  
  /**
   * A known operation is looked up under the prefixed key, e.g. "find_cluster" becomes
   * "required_roles.ClusterManager.find_cluster"; any other name raises BAD_OPERATION instead of
   * returning an empty role list.
   */
  public String[] getRequiredRoles(String operation) {    
    if (_methods.containsKey(operation))
      return BaseFactory.boap.getRequiredRoles(CLUSTER_MGR_RR_PREFIX+operation);
    else 
      throw new BAD_OPERATION("No operation named "+operation);        
  }

  public String getRunAsRole(String operation) {
    return null;
  }

  public ClusterManagerImpl(String name, NamingContextFactoryDelegate delegate, BaseFactory factory)
  {
      _factory = factory;
      _delegate = delegate;
      _clusterName = (new StringBuffer()).append("CLUSTER_MANAGER_").append(name).toString();


      // Port Based BIND_ON; 0 for OFF, 1 for ON;

      ORB orb1 = (ORB)_factory.orb();

      // Only the value 1 turns prop-bind on; 0 or any other value turns it off.
      int spIntValue = orb1.getPropertyManager().getInt("vbroker.naming.propBindOn");      

      if (spIntValue == 1) {
	_factory.isPropBindOn(true);
      } else {
	_factory.isPropBindOn(false);
      }


      // Must come after _factory is set, because init reads the ORB and stores its POAs and
      // criterion manager into the factory.
      init(name);
  }

  /**
   * Create a new empty cluster with the specified format criterion.
   *
   * @param criterion The criterion to be specified.
   *
   * @return a reference to the cluster.
   */

  public Cluster create_cluster(String criterion) {
      
    // True only when logAndCheck ran and returned true; the finally block calls doneLogAndCheck
    // only in that case, so the two calls stay paired.
    boolean result = false;
    try {
      if(_factory._logUpdate || _factory._readOnly) {
	Object[] args = {criterion};
	// The criterion argument is passed only when updates are being logged; in read-only mode null
	// is passed.
	result = _factory.logAndCheck("ClusterManager", "create_cluster", _factory._logUpdate ? args : null);      
      }
      
       Cluster cluster = null;
       try {
	 // The index string's bytes become the new cluster's object id in the cluster POA.
	 String index = _delegate.getIndexForCluster();
         // create_reference_with_id makes a reference without a servant; the cluster POA uses a
         // servant manager, so the servant appears only when a request arrives.
         cluster = ClusterHelper.narrow( 
	              _factory.clusterPOA().create_reference_with_id(index.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0"));

	   try {
	     // This dummy resolve sends a request so the registered activator incarnates the servant;
	     // its exception is ignored, but without the call id_to_servant below would find no active
	     // object and the method would return null.
	     cluster.resolve(new NameComponent("", ""));
	   } catch (Exception ex) {   
	   }
	 
           Servant servant = _factory.clusterPOA().id_to_servant(index.getBytes());	  

	   // An unknown criterion name makes get_criterion return null, and the resulting exception
	   // lands in the catch below, so the caller gets null. A null or empty name selects
	   // RoundRobin.
	   Criterion crit = _factory.criterionManager().get_criterion(criterion).create(cluster);
	   ((ClusterImpl)servant).setCriterion(crit);

	 // store the criterion of the new cluster
	   _delegate.storeCriterion(index, Schema.getCriterionType(criterion));
	   
       } catch (Exception e) {          
	 // Any failure is printed and reported as a null cluster rather than raised to the caller.
	 System.err.println("Failure! Unable to create a new cluster. ");
	 e.printStackTrace();
	 cluster = null;
	 }
       
       return cluster;
       
     } finally {
       if (result) _factory.doneLogAndCheck();
     }
    
  }

  /**
   * Get the cluster reference associated with the <code>name</code> in naming context
   * <code>nc</code>.
   *
   * @param nc The naming context to be used for the resolution of <code>name</code>.
   * @param name The name of the cluster.
   *
   * @return a reference to the cluster.
   */

  public Cluster find_cluster(NamingContext nc, NameComponent[] name) throws 
      ClusterNotFound, CannotProceed, InvalidName 
  {

    // Only the first component is validated: its id must be non-empty, and id and kind must be
    // non-null and at most 255 characters each; for example a 256-character kind raises
    // InvalidName.
    if (name==null || name.length==0)
      throw new InvalidName();
    if(name[0].id==null || name[0].kind==null ) 
      throw new InvalidName();
    if(name[0].id.length()==0)
      throw new InvalidName();
    if(name[0].id.length()>255 || name[0].kind.length()>255)
      throw new InvalidName();


    Cluster clu = null;

    NamingContextExt ctx = null;
    org.omg.CORBA.Object objRef = null;

    try 
      {

       // For a name like a/b/c, the prefix a/b is resolved as a context and c is then looked up as
       // the cluster inside it; a one-component name uses nc directly.
       if (name.length>1) {
          objRef = nc.resolve(_dropLastComponent(name));
          ctx = NamingContextExtHelper.narrow(objRef);
       } else 
          ctx = NamingContextExtHelper.narrow(nc); 

       NamingContextExtWrapper servant = _convertToServant(ctx);

	
       // A null servant means the context is not served by this factory's context POA, reported
       // with reason value 1.
       if(servant==null) throw new ClusterNotFound("Remote/invalid context context",
						   ClusterNotFoundReason.from_int(1),
						   name);
       
       objRef = servant.resolveCluster(name[name.length-1]);

       clu = ClusterHelper.narrow(objRef);
      }

    catch (BAD_PARAM bp) {
      System.err.println(" Cannot find cluster! ");
      throw new CannotProceed(nc, name); 
    }
    catch(NotFound nf) 
    {
      // The NotFound reason ordinal and the unresolved rest of the name are carried into
      // ClusterNotFound.
      throw new ClusterNotFound(ClusterNotFoundReason.from_int(nf.why.value()), nf.rest_of_name); 
    }
    catch (ClusterNotFound cnf) {
      // These three are rethrown explicitly so the generic catch below cannot swallow them.
      throw cnf; }
    catch (CannotProceed cp) {
      throw cp; }
    catch (InvalidName in) {
      throw in; }
    catch (Exception e) 
    {
      // Other exceptions are only logged at level 7 or higher, and the method then returns null.
      if(LOG._logLevel>=7) {
        LOG.debug((new StringBuffer()).append(" Find cluster fails! ").append(e).toString());
        e.printStackTrace();
      }
    }

    return clu;
  }
  

  public  Cluster  find_cluster_str(NamingContext nc, String name) 
           throws ClusterNotFound, CannotProceed, InvalidName
   {
    // The string is converted to components first, so the same validation and lookup apply.
    return find_cluster(nc, NamingUtil.to_name(name));
   }



  /**
   * Get a list of all the logical cluster references that are being managed by
   * the cluster manager.
   * @return an array of cluster references.
   */

  public Cluster[] clusters() {

    return _delegate.getClusters(_factory.clusterPOA());


  }

  final boolean debug() {
    return _debug;
  }

  final void debug(boolean b) 
  {
	_debug = b;
  }

  public NamingContextExt create_context() {
    return _factory.create_context();
  }
 
  protected ClusterManager get_cluster_manager() {

    ClusterManager manager = null;

    try
    {
      // Requires this servant to be active in _clusterMgrPOA, which init does; on failure the
      // error is printed and null is returned.
      org.omg.CORBA.Object objManager = _clusterMgrPOA.servant_to_reference(this);
      manager = ClusterManagerHelper.narrow(objManager);

    } catch (Exception e)
    {
      System.err.println(" Unable to get a reference to the cluster manager! ");
      e.printStackTrace();
    }
 
     return manager;
  }
  
  public void shutdown() 
  {
    // Each POA is destroyed with etherealization requested and without waiting for pending
    // requests.
    _factory.clusterPOA().destroy(true, false);
    _factory.clusterIteratorPOA().destroy(true, false);
    _clusterMgrPOA.destroy(true, false);
  }

  protected CriterionManager get_criterion_manager() {
    return _factory.criterionManager();
  }

  protected void contextPOA(POA p) {   
    _factory.contextPOA(p);
  }
  
  protected void init(String id) 
  {
    POA p                    = null;
    PolicyListHolder holder  = new PolicyListHolder();
 
    try 
    {
        // The three POAs are all created under the root POA and share its POA manager, so the
        // single activate call at the end opens all of them.
        p = POAHelper.narrow(_factory.orb().resolve_initial_references("RootPOA"));
	_factory.rootPOA(p);

        org.omg.CORBA.Any bindPolicySupportValue = _factory.orb().create_any();
        // The manager POA gets bind support BY_INSTANCE; the same Any is refilled with BY_POA for
        // the cluster POA further down.
        BindSupportPolicyValueHelper.insert(bindPolicySupportValue, BindSupportPolicyValue.BY_INSTANCE);
        org.omg.CORBA.Policy bindplcy = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645953,
                                                                                            bindPolicySupportValue);
	org.omg.CORBA.Policy[] createPolicy = null;

	// The QoP policy is appended only when the factory has one configured.
	if (BaseFactory.qop != null) {
	  createPolicy  = new org.omg.CORBA.Policy[] {
                                p.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                p.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN),
                                bindplcy,
				BaseFactory.qop};
	} else {
	  createPolicy  = new org.omg.CORBA.Policy[] {
                                p.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                p.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN),
                                bindplcy};
	}

	String adapterName = "CLU_MNG_POA";

	holder.value = createPolicy;

	((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(p, adapterName, holder, p.the_POAManager());

 	_clusterMgrPOA = p.create_POA(adapterName, p.the_POAManager(), holder.value);

        // ClusterMgrPOA's Iterator POA 
        // Create another POA to be used for the Cluster Iterator
        org.omg.CORBA.Any timeout = _factory.orb().create_any();
        // The 10000 timeout is inserted as a CORBA long into the iterator POA's timeout policy.
        timeout.insert_long(ITERATOR_TIMEOUT);

        org.omg.CORBA.Policy iterTimeout = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645955,
                                                                                                timeout);
        // Iterators live in a transient POA with implicit activation, so they do not survive a
        // restart, unlike the manager and cluster POAs.
        org.omg.CORBA.Policy[] iterPolicies = new org.omg.CORBA.Policy[] {
	        p.create_lifespan_policy(LifespanPolicyValue.TRANSIENT),
		p.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
		iterTimeout};

        adapterName = "CLU_ITER_POA";
	holder.value = iterPolicies;

	((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(p, adapterName, holder, p.the_POAManager());

        POA iterPOA = p.create_POA(adapterName, p.the_POAManager(), holder.value);
        _factory.clusterIteratorPOA(iterPOA);

	// ClusterPOA Where clusters are created
        BindSupportPolicyValueHelper.insert(bindPolicySupportValue, BindSupportPolicyValue.BY_POA);
        org.omg.CORBA.Policy bindplcy1 = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645953,
                                                                                            bindPolicySupportValue);
        org.omg.CORBA.Policy[] poaPolicies;

	if (BaseFactory.qop != null) {
	  poaPolicies = new org.omg.CORBA.Policy[] {
	    bindplcy1,
            p.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            p.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
	    p.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN),
	    BaseFactory.qop};
	} else {
	  poaPolicies = new org.omg.CORBA.Policy[] {
	    bindplcy1,
            p.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            p.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
	    p.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN)};
	}       
	// Appending factOID gives each factory's cluster POA its own adapter name.
	adapterName = "CLUSTER_POA" + _factory.factOID;
	holder.value = poaPolicies;
        
	((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(p, adapterName, holder, p.the_POAManager());

	_factory.clusterPOA(p.create_POA(adapterName, p.the_POAManager(), holder.value));

        // The activator must be registered before any cluster request, since the cluster POA only
        // gets servants through its servant manager.
        _delegate.registerActivatorForCluster(_factory.clusterPOA(), _factory); 
        _clusterMgrPOA.activate_object_with_id(id.getBytes(), this);
        // Create and initialize the default Cluster Criterion
	// Install RoundRobin and SmartRoundRobin factories
    
	_factory.criterionManager( new CriterionManagerImpl());

	_installCriteria(_factory.criterionManager());

        p.the_POAManager().activate();

	// The ready message appears only when the system property equals "1" and the log level is 7 or
	// higher.
	if (System.getProperty("vbroker.naming.outProcess", "0").equals("1")) {
	  if (LOG._logLevel>=7) {
	    System.out.println("ClusterManager "+id+" is ready.");
	  }
	}

    }

   catch (Exception e) 
   {
       System.err.println(" Unable to initialise the cluster manager!  ");
       e.printStackTrace();
       // Any failure becomes an INITIALIZE exception, so the constructor itself fails.
       throw new INITIALIZE(e.toString());
   }
  }

  /**
   * Expects at least two components; find_cluster calls it only then. For a/b/c it returns a/b.
   */
  private NameComponent[] _dropLastComponent(NameComponent[] arg) {
    NameComponent[] args = new NameComponent[arg.length-1];
    System.arraycopy(arg, 0, args, 0, arg.length-1);
    return args;
  }

  /**
   * Returns every component after the first, e.g. a/b/c gives b/c; an empty array makes the new
   * array size negative and throws.
   */
  private NameComponent[] _tail(NameComponent[] arg) {
    NameComponent[] args = new NameComponent[arg.length-1];
    System.arraycopy(arg, 1, args, 0, arg.length-1);
    return args;
  }  

  /**
   * Returns a one-element array holding the first component; an empty input throws an index
   * exception.
   */
  private NameComponent[] _head(NameComponent[] arg) {
    NameComponent[] args = new NameComponent[1];
    args[0] = arg[0];
    return args;
  }  

  /**
   * Returns the local servant behind a context reference, or null when the context is not local or
   * the lookup fails.
   */
  private NamingContextExtWrapper _convertToServant(NamingContextExt ref) {
    NamingContextExtWrapper servant = null;

    // This will initialize the target ctx in the POA map
    try {
      NameComponent objename[] = new NameComponent[1];

      objename[0] = new NameComponent("","");    

      // Resolving an empty name is expected to fail, but the request makes the context POA
      // activate the target so reference_to_servant below can find it.
      ref.resolve(objename);
    } 
    catch (Exception e) 
    {
       if (LOG._logLevel>=7) {
         // InvalidName is the expected outcome and means the context was activated.
         if (e instanceof InvalidName) {
           LOG.debug("ClusterManagerImpl._convertToServant: activated context");
	 } else {
	   LOG.debug((new StringBuffer()).append("ClusterManagerImpl._convertToServant: "+
						   "got exception"+
						   "trying to activate the context:\n"+e.toString()).toString());
         }
      }
    }

    try {
      // A foreign reference or a servant of another type makes this throw; the exception is
      // dropped and null is returned.
      servant = (NamingContextExtWrapper) _factory.contextPOA().reference_to_servant(ref);
    }
    catch (Exception e) 
    {
    }
    return servant;
  }

  /**
   * The names given here are the ones create_cluster accepts by default; adding the same name
   * again replaces its factory.
   */
  private void _installCriteria(CriterionManager crit) {

    // Install RoundRobin and SmartRoundRobin factories
    crit.add_criterion("RoundRobin", new RoundRobinFactory());

   crit.add_criterion("SmartRoundRobin", new SmartRoundRobinFactory());
  }
}
