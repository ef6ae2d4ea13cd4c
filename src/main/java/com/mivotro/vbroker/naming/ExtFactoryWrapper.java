/*
 * Serves the extended naming context factory over CORBA: the constructor wires a BaseFactory
 * shared with the given delegate and reads naming properties into it. Then init creates the
 * factory, iterator and context POAs, whose names end in the factory OID, and only after that is
 * the root context reference built. That reference is written to the IOR file and registered as
 * the NameService object key alias; when the SVCnameroot system property is present it is also
 * bound into the outer naming service under the OID. A factory IOR file may be written too,
 * optionally with an extra slave profile built by formIOR. The IDL operations forward to the
 * BaseFactory, and getRequiredRoles maps the operation names in the static table to roles.
 * shutdown undoes setup in order: serial provider, outer binding, delegate, then either the POAs
 * or the whole ORB, depending on the outProcess system property.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryPOA;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ListenerActivator;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.rmi.CORBA.UtilImpl;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * Servant for the extended factory interface that also answers role queries through
 * ObjectAccessPolicy; init activates it in its own POA with the bytes of factOID as object id.
 */
public class ExtFactoryWrapper
        extends ExtendedNamingContextFactoryPOA
        implements ObjectAccessPolicy
{

    /**
     * Shared with the delegate and holding the ORB, the POAs set in init and the cluster manager;
     * every IDL operation forwards to it.
     */
    private BaseFactory _factory;

    /**
     * Built in the constructor from the root delegate's OID inside the context POA; stays null
     * when there is no root delegate or when creating the reference throws.
     */
    private NamingContextExt _root_context;

    /**
     * Set by init with persistent lifespan, implicit activation and a BY_INSTANCE bind policy; the
     * factory IOR file and getExtFactory take references from it, and in-process shutdown destroys
     * it.
     */
    private POA _extFactoryPOA;

    /**
     * Read before init runs, because init packs this value into the timeout policy of the iterator
     * POA.
     */
    private int _iteratorTimeout;

    /**
     * Result of the reflective serial provider init; non-null only if that class was found and its
     * init returned a value. shutdown calls its shutdown method and then clears it.
     */
    private Object _serialProvider;

    // OID of the context factory; taken from the slave/cluster settings
    // when slave mode is enabled, otherwise the passed value
    private String factOID = null;

    /**
     * Set true only after _setUpLink has rebound the root context in the outer NameService;
     * shutdown removes that binding only when it is true.
     */
    protected boolean _isLinkUp;
    protected boolean _debug;

    /**
     * Joined with an operation name to form the role lookup key, e.g. "shutdown" gives
     * "required_roles.ContextFactory.shutdown".
     */
    private static String CTX_FACTORY_RR_PREFIX =
            "required_roles.ContextFactory.";

    // known operation names, each mapped to a pair of indices
    private static Hashtable _methods = new Hashtable();

    // cached class object for com.mivotro.vbroker.orb.ORB
    static Class orbClass;

    static {
        // The keys of this table are the only operation names getRequiredRoles accepts; any other
        // name gets BAD_OPERATION.
        _methods.put( "root_context",
                      new int[]{ 0, 0 } );
        _methods.put( "create_context",
                      new int[]{ 1, 0 } );
        _methods.put( "shutdown",
                      new int[]{ 1, 1 } );
        _methods.put( "get_cluster_manager",
                      new int[]{ 1, 2 });
        _methods.put( "remove_stale_contexts",
                      new int[]{ 1, 3 });
        _methods.put( "list_all_roots",
                      new int[]{ 1, 4 });
    }

    /**
     * Construction order matters: factory settings and factOID first, then POAs, then the root
     * reference, outer link, cluster manager and listeners. A CannotStartException or INITIALIZE
     * thrown along the way aborts construction.
     */
    public ExtFactoryWrapper( String OID,
                              NamingContextFactoryDelegate delegate,
                              ORB orb )
            throws CannotStartException
    {

        // Created first because every later step reads or sets state on this object.
        this._factory = new BaseFactory( orb, OID, delegate );

        // Share this _factory object with the _delegate
        delegate.setBaseFactory( _factory );

        // Requires the passed ORB to be a com.mivotro.vbroker.orb.ORB; any other ORB makes this
        // cast throw ClassCastException.
        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();

        // Only the value 1 turns propagated binding on; the prune settings below are read only in
        // that case.
        if( pm.getInt( "vbroker.naming.propBindOn" ) == 1)
        {
            _factory.isPropBindOn( true );

            int pruneMode =
                pm.getInt("vbroker.naming.smrr.pruneStaleRef");
            // A prune mode of 0 or less leaves pruning off. 1 sets the static pruneStaleRef flag,
            // which is shared by all BaseFactory instances. 2 sets that flag and also turns off
            // stale checks on this factory.
            if (pruneMode >= 1) {
                BaseFactory.pruneStaleRef = true;
                if (pruneMode == 2 ) {
                    _factory.staleChecksOn(false);
                }
            }
        }
        else
        {
            _factory.isPropBindOn( false );
        }

        boolean isClustered = false;
        // With enableSlave equal to 1 the server counts as clustered, and its factory OID comes
        // from the slave or cluster settings.
        int isSlaveEnabled = pm.getInt("vbroker.naming.enableSlave");
        if ( isSlaveEnabled == 1) {
            isClustered = true;
            this.factOID = getFactOID(OID,pm);
        }

        // Covers the case where slave mode is off, e.g. enableSlave 0 and OID "NS1" gives factOID
        // "NS1".
        if (this.factOID == null) {
            this.factOID = OID;
        }

        // Copied before init runs, because init builds all three POA names from factOID.
        _factory.factOID = this.factOID;

        // The old cache is used only when the property is 1 (default 0) and the server is not
        // clustered.
        if (pm.getInt("vbroker.naming.oldCacheOn", 0) == 1 && !isClustered) {
               _factory.isCacheOn( true );
         } else {
               _factory.isCacheOn( false );
        }

        _iteratorTimeout = pm.getInt( "vbroker.naming.iteratorTimeout" );

        // Must run before the root reference is made, since it sets the context POA and
        // _extFactoryPOA used below.
        init( OID );

        delegate.createNSRootContext();

        NamingContextDelegate rootDelegate = delegate.getNSRootContext();

        // When there is no root delegate, no root reference, IOR file or NameService alias is
        // produced.
        if( rootDelegate != null )
        {
            try
            {
                String id =
                        rootDelegate.getOID();
                // The OID's bytes in the platform default charset become the object id.
                // create_reference_with_id makes a reference without activating a servant; the
                // context POA's servant manager supplies one on first request.
                byte[]  b = id.getBytes();
                byte[]  n = b;

                _root_context =
                        NamingContextExtHelper.narrow( _factory.contextPOA()
                                .create_reference_with_id( n, NamingContextExtHelper.id() ));

                // The root context IOR goes to iorFile; factoryIorFile defaults to the empty
                // string, and in that case no factory IOR file is written.
                String ior_name = pm.getString( "vbroker.naming.iorFile" );
                 // file for storing the Factory IOR separately
                String ctx_ior_file = pm.getString("vbroker.naming.factoryIorFile","");

                // FileWriter can throw FileNotFoundException to indicate that permission
                // is denied for a write operation to a file
                try
                {
                    // Overwrites the file. Only FileNotFoundException is handled here; any other
                    // exception goes to the outer catch, which skips the alias registration.
                    String ior = orb.object_to_string(_root_context);
                    PrintWriter ps =
                            new PrintWriter( new FileWriter( ior_name ) );
                    ps.println( ior );
                    ps.close();

                    // outProcess is a JVM system property, not a PropertyManager setting; only "1"
                    // also prints the IOR to standard output.
                    String outproc =
                            System.getProperty( "vbroker.naming.outProcess", "0" );
                    if( outproc.equals( "1" ) )
                    {
                        System.out.println( ior );
                    }
                }
                catch( FileNotFoundException e )
                {
                    if( LOG._logLevel >= 6 ) {
                        LOG.info( "Permission denied when trying to write IOR into file: " + ior_name );
                    }
                }

                // The factory IOR file is written only when a non-empty file name is configured.
                if ( !ctx_ior_file.equals("")) {

                     try {
                           String newCtxIor = null;
                           org.omg.CORBA.Object factRef = null;

                           // Reference to this servant, which init activated in the ext factory
                           // POA.
                           factRef = _extFactoryPOA.servant_to_reference(this);

                           String slHost = null;
                           int slPort = 0;
                           String slModeType = pm.getString("vbroker.naming.slaveMode");
                           // Only a slave-mode server whose OID equals masterServer advertises the
                           // slave host and port as an extra profile. Any failure, e.g. a null
                           // slaveHost making formIOR throw IOException, falls back to the plain
                           // IOR.
                           if (isSlaveEnabled == 1 && slModeType.equals("slave") && OID.equals(pm.getString("vbroker.naming.masterServer")) ) {
                           try {
                                  slHost = pm.getString("vbroker.naming.slaveHost");
                                  slPort = pm.getInt("vbroker.naming.slavePort");


                                  newCtxIor = formIOR(orb,factRef,slHost,slPort);
                              } catch (Exception ignore1) {
                                   newCtxIor = orb.object_to_string(factRef);
                              }
                           } else {
                              newCtxIor = orb.object_to_string(factRef);
                           }

                           // An IOException while writing is logged at log level 6 or higher and
                           // not rethrown, so construction goes on.
                           PrintWriter oS = new PrintWriter(new FileWriter(ctx_ior_file));
                           oS.println(newCtxIor);
                           oS.close();

                         } catch (IOException ignore) {
                                 if( LOG._logLevel >= 6 ) {
                                      LOG.info( "Permission denied when trying to write factory IOR into file: " + ctx_ior_file);
                                  }
                           }
                  }

                // Register the per-naming-service server alias; the IOR of the
                // root context is what gets registered
                ( (ObjectKeyAliasInterceptorManager) ((com.mivotro.vbroker.orb.ORB)orb).interceptorManager()
                        .get_manager("ObjectKeyAliasing"))
                    .addAlias("NameService".getBytes(), orb.object_to_string(_root_context));
              }
            catch( Exception ex )
            {
                // Failures in root setup are printed and construction continues; _root_context may
                // already be set, depending on the step that failed.
                System.err.println( " rootContext cannot be created " );
                ex.printStackTrace();
            }
        }

        // bind the root context under "OID" into the Naming Service
        // given by the SVCnameroot property
        _setUpLink(OID);

        //Create ClusterManager
        if( LOG._logLevel >= 6 ) {
            LOG.info( "Creating Cluster Manager." );
        }
        // Created after the outer link is set up and before listeners are activated.
        _factory.create_cluster_manager();

        if( LOG._logLevel >= 6 ) {
            LOG.info( "Name Service ready." );
        }

        // Activate all registered listeners once the service is set up
        activateAllListeners(orb);

        // Optional serial JNDI provider loaded by name; any Exception, including
        // ClassNotFoundException, leaves _serialProvider null.
        try {
            Class serialProviderClass =
              Class.forName("com.mivotro.j2ee.jndi.serial.Service");
            // The ORB class object is loaded on first use and cached in the static orbClass field
            // for later constructions.
            Class argType =
              (orbClass == null) ? orbClass = classForName("com.mivotro.vbroker.orb.ORB") : orbClass;
            Object arg    =  orb;

            // Invoked with a null target, so init must be a static method taking the ORB.
            Method initMethod = serialProviderClass.getMethod("init", new Class[] {argType});
            _serialProvider =
              initMethod.invoke(null,new Object[] {arg});
        } catch (Exception ex) {
			  // presumably no serial jndi stuff around
        }

    }

    /**
     * Any Throwable, such as a missing VBListenerActivator reference or a failed cast, is logged
     * and turned into INITIALIZE, which propagates out of the constructor.
     */
    private void activateAllListeners(ORB orb)
    {

        try {
            ListenerActivator listenerActivator =
              (ListenerActivator)orb.resolve_initial_references("VBListenerActivator");

            listenerActivator.activateAllListeners();
        } catch (Throwable ex) {
            String msg =
              "Fail to bootstrap listener activator, all listeners are not activated";
            LOG.err(msg);

            throw new INITIALIZE(msg);
        }

    }

    /**
     * Known names are prefixed and looked up through BaseFactory.boap, e.g. "create_context" gives
     * "required_roles.ContextFactory.create_context"; unknown names throw BAD_OPERATION.
     */
    public String[] getRequiredRoles( String method )
    {
        if( _methods.containsKey( method ) )
        {
            return BaseFactory.boap.getRequiredRoles( CTX_FACTORY_RR_PREFIX + method );
        }
        else
        {
            throw new BAD_OPERATION( "No operation named " + method );
        }
    }

    /**
     * No operation has a run-as role.
     */
    public String getRunAsRole( String method )
    {
        return null;
    }

    /**
     * Returns the reference cached by the constructor, or null if root setup did not reach that
     * point.
     */
    public NamingContextExt root_context()
    {
        return _root_context;
    }


    /**
     * Makes a new reference from the ext factory POA on each call; returns null when
     * servant_to_reference throws, e.g. once shutdown has destroyed that POA.
     */
    public ExtendedNamingContextFactory getExtFactory()
    {
      org.omg.CORBA.Object obj = null;

      try {
        obj = _extFactoryPOA.servant_to_reference(this);
      } catch (Exception ex1) {
         return null;
      }

      return ExtendedNamingContextFactoryHelper.narrow(obj);
    }

    /**
     * Return servers debug status
     */
    final boolean debug(){ return _debug; }

    /**
     * Set server's debug status
     */
    final void debug(boolean val){ _debug = val; }

    //--------------------IDL Operation---------------------------------

        public NamingContextExt create_context(){

                // Context creation is done entirely by the base factory.
                return _factory.create_context();

        }


    //---------------------------------------------------------------------------

    /**
     *  get_cluster_manager(). Returns a ClusterManager interface
     *     to this NamingService.
     */

    public ClusterManager get_cluster_manager() {
        // Casts whatever the base factory returns to ClusterManager.
        return  (ClusterManager) _factory.get_cluster_manager();
  }


    /**
     * remove_stale_contexts. Delegates to the base factory.
     */
        public void remove_stale_contexts(String store_Dir) {
         // The store directory is passed on unchanged.
         _factory.remove_stale_contexts(store_Dir);
    }

    /**
     * list_all_roots. Delegates to the base factory.
     */
   public NamingContext[] list_all_roots(String store_Dir) {
       // Returns the base factory's array as is.
       return  _factory.list_all_roots(store_Dir);
     }

    //--------------------------------------------------------------------------------


    public void shutdown()
    {
      // Reflectively calls shutdown on the provider. A RemoteException thrown by the target is
      // mapped to a CORBA exception; any other failure becomes IllegalStateException. Either way
      // the remaining shutdown steps do not run.
      if (_serialProvider != null) {
        try {
          Class serialProviderClass =
            Class.forName("com.mivotro.j2ee.jndi.serial.RemoteProvider");

          Method initMethod =
            serialProviderClass.getMethod("shutdown", new Class[] {});

          initMethod.invoke(_serialProvider,new Object[] {});
        } catch (InvocationTargetException ex1) {
            Throwable realException = ex1.getTargetException();
            if ( realException instanceof RemoteException )  {
               throw UtilImpl.mapRmiException((RemoteException) realException);
            } else {
               throw new IllegalStateException("Internal error in calling serial Jndi provider shutdown method "+ex1);
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Internal error in calling serial Jndi provider shutdown method "+ex);
        }

        // Cleared only after a successful call, so a repeated shutdown skips the provider.
        _serialProvider = null;
      }

      // The outer binding is removed only if _setUpLink made it; the name comes from the factory's
      // name parsed by NamingUtil.to_name. Any failure is printed and shutdown continues.
      if( _isLinkUp )
      {
         try
             {
             ORB orb = ORB.init();

             NamingContext ncRoot = NamingContextHelper.narrow(
                 orb.resolve_initial_references("NameService"));

             if (ncRoot != null)
             {
                NameComponent[] holder = NamingUtil.to_name(_factory.name());

                ncRoot.unbind(holder);
             }
             }
             catch (Exception ex)
         {
             System.err.println("Shutdown operation fails! ");
                 ex.printStackTrace();
         }
      }

      // Runs whether or not the unbind above succeeded.
      _factory.delegate().shutdown();

        ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPropertyManager();
        // With the default "0" the service runs in process: the cluster manager stops and the
        // three POAs are destroyed (etherealize, no wait). Otherwise the whole ORB is shut down
        // without waiting.
        String outproc =
            System.getProperty("vbroker.naming.outProcess", "0");
        if( outproc.equals("0") )
        {
                _factory.clusterManagerImpl().shutdown();

                _factory.contextPOA().destroy(true, false);
                _factory.ctxIteratorPOA().destroy(true, false);
                _extFactoryPOA.destroy(true, false);
        }
        else
        {
                _factory.orb().shutdown(false);
        }
    }

    /**
     * Obtained from the cluster manager implementation held by the base factory.
     */
    protected CriterionManager get_criterion_manager() {
        return _factory.clusterManagerImpl().get_criterion_manager();
    }

    /**
     * Does nothing unless the SVCnameroot system property is set; only its presence matters, and
     * the outer context is found through the ORB's NameService initial reference.
     */
    private void _setUpLink(String OID)
            throws CannotStartException
    {
        NamingContext ncRoot = null;

        boolean initOK = true;

        // Get the value of SVCnameroot property
        String rootName = (String)System.getProperties().get( "SVCnameroot" );
        // if not set, just return
        if( rootName == null ) return;

        // be pessimistic. Link not yet up.
        _isLinkUp = false;

        // NO_IMPLEMENT marks a failure, while InvalidName is ignored: ncRoot stays null, nothing
        // is bound and startup continues with the link down.
        try
        {
             ncRoot = NamingContextHelper.narrow(
                  _factory.orb().resolve_initial_references("NameService"));
      }
      catch (NO_IMPLEMENT exc)
      {
             System.err.println("Extended Naming Factory:  Could not contact "
                 +" the Naming Service given by SVCnamingroot "
                 + " parameter.");
             initOK = false;
      }
      catch (InvalidName inName)
      {
      }

        if( ncRoot != null )
        {
                try
                {
                        NameComponent[] holder = NamingUtil.to_name(OID);

                        // rebind_context replaces any existing binding under the same name, so a
                        // restart with the same OID reuses the entry.
                        ncRoot.rebind_context(holder,
                                   this.root_context());

                        _isLinkUp = true;

                }
                catch (Exception exc)
                {
                        System.err.println(" Could not retrieve the ExtFactory "
                                + "Reference into  the root context given SVCnameroot value.");
                        initOK = false;

                }
        }

    // On failure an in-process server throws CannotStartException out of the constructor, while an
    // out-of-process server exits the JVM with status 1.
    if (!initOK) {
      String outproc = System.getProperty("vbroker.naming.outProcess", "0");

      if( !outproc.equals("1") ) {
        throw new CannotStartException();
      } else {
        System.exit(1);
      }
    }
  }


    /**
     * Builds three POAs under the root POA, all sharing its POA manager. Each policy list goes
     * through the POA creation interceptor's pre_create, and create_POA uses whatever list the
     * holder holds afterwards. Any exception becomes CannotStartException.
     */
    protected void init(String OID)
        throws CannotStartException
    {
        PolicyListHolder policyListHolder = new PolicyListHolder();

        try
        {
			// Stored on the factory so it can reach the root POA later.
			POA rootPOA = POAHelper.narrow(_factory.orb().
				  resolve_initial_references("RootPOA"));

			_factory.rootPOA(rootPOA);

                // create a BY_INSTANCE policy for use with the ext factory POA
                Any reqPlane = _factory.orb().create_any();
                // The bind support value is packed into an Any and handed to the ORB's
                // create_policy with a numeric policy type; the same type with BY_POA is used for
                // the context POA.
                BindSupportPolicyValueHelper.insert(reqPlane, BindSupportPolicyValue.BY_INSTANCE);

                Policy controlPolicy =
                (( com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
                    1447645953,
                        reqPlane);
                //---------------------------------

     	       // iteratorTimeout policy
	        org.omg.CORBA.Any anyTimeout = _factory.orb().create_any();
	        // The timeout is sent as a CORBA long under a second numeric policy type, used only by
	        // the iterator POA.
	        anyTimeout.insert_long(_iteratorTimeout);

	        org.omg.CORBA.Policy iteratorTimeoutPolicy =
	            (( com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
	            1447645955,
	            anyTimeout);

         	//-----------------------------------

                org.omg.CORBA.Policy[] extFactoryPolicies = null;
                // When BaseFactory.qop is set, it is added as a fourth policy to the ext factory
                // list, and the same is done for the context POA below.
                if (BaseFactory.qop != null)
                {
                    extFactoryPolicies = new org.omg.CORBA.Policy[4];
                    extFactoryPolicies[0] = rootPOA.create_lifespan_policy(
                        org.omg.PortableServer.LifespanPolicyValue.PERSISTENT);
                    extFactoryPolicies[1] = rootPOA.create_implicit_activation_policy(
                        org.omg.PortableServer.ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);

                    extFactoryPolicies[2] = (org.omg.CORBA.Policy) controlPolicy;
                    extFactoryPolicies[3] = (org.omg.CORBA.Policy) BaseFactory.qop;

                }
                else
                {
                    extFactoryPolicies = new org.omg.CORBA.Policy[3];
                    extFactoryPolicies[0] = rootPOA.create_lifespan_policy(
                        org.omg.PortableServer.LifespanPolicyValue.PERSISTENT);
                    extFactoryPolicies[1] = rootPOA.create_implicit_activation_policy(
                        org.omg.PortableServer.ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
                    extFactoryPolicies[2] = (org.omg.CORBA.Policy) controlPolicy;

                }

                // Names are suffixed with factOID, e.g. factOID "NS1" gives "EXT_FACTORY_POANS1".
                String poaName = "EXT_FACTORY_POA" + factOID;
                // The holder is reused, so its value is replaced before each pre_create call.
                policyListHolder.value = extFactoryPolicies;
                  (( com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(
                  rootPOA,
                  poaName,
                  policyListHolder,
                  rootPOA.the_POAManager());

                _extFactoryPOA = rootPOA.create_POA(poaName,
                                                    rootPOA.the_POAManager(),
                                                    policyListHolder.value);

                // Create the policies  and POAs for the iterators
                // This is the POA used for iterator objects
                org.omg.CORBA.Policy[] iteratorPolicies = new org.omg.CORBA.Policy[3];

                // Iterators live in a transient POA, so their references do not survive a restart,
                // and the timeout policy applies to them.
                iteratorPolicies[0] = rootPOA.create_lifespan_policy(
                                LifespanPolicyValue.TRANSIENT);
                iteratorPolicies[1] = rootPOA.create_implicit_activation_policy(
                                ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
                iteratorPolicies[2] = (org.omg.CORBA.Policy) iteratorTimeoutPolicy;

                poaName = "CTX_ITER_POA" + factOID;
                policyListHolder.value = iteratorPolicies;

                 (( com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(
                  rootPOA,
                  poaName,
                  policyListHolder,
                                          rootPOA.the_POAManager());

                POA iterPOA =
                                rootPOA.create_POA(poaName, rootPOA.the_POAManager(),
                                policyListHolder.value);

                // Stored on the factory, which creates the iterator objects.
                _factory.ctxIteratorPOA(iterPOA);

                // create a BY_POA policy for use with the context POA
                org.omg.CORBA.Any reqPlaneByInstance = _factory.orb().create_any();

                // Context references use BY_POA, unlike the BY_INSTANCE policy of the factory POA.
                BindSupportPolicyValueHelper.insert(reqPlaneByInstance, BindSupportPolicyValue.BY_POA);

                org.omg.CORBA.Policy controlPolicyByInstance =
                (( com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
                    1447645953,
                        reqPlaneByInstance);

                // create a set of policies to use for the context POA
                org.omg.CORBA.Policy[] factoryPolicies = null;
                if (BaseFactory.qop != null)
                {
                    factoryPolicies = new org.omg.CORBA.Policy[4];
                    factoryPolicies[0] = (org.omg.CORBA.Policy) controlPolicyByInstance;


                    factoryPolicies[1] = rootPOA.create_lifespan_policy(
                    LifespanPolicyValue.PERSISTENT);
                    // With USE_SERVANT_MANAGER, context servants come from the activator
                    // registered below, which lets the constructor create the root reference
                    // without a servant.
                    factoryPolicies[2] = rootPOA.create_request_processing_policy(
                    RequestProcessingPolicyValue.USE_SERVANT_MANAGER);
                    factoryPolicies[3] = (org.omg.CORBA.Policy) BaseFactory.qop;
                }
                else
                {
                    factoryPolicies = new org.omg.CORBA.Policy[3];
                    factoryPolicies[0] = (org.omg.CORBA.Policy) controlPolicyByInstance;

                    factoryPolicies[1]
                            = rootPOA.create_lifespan_policy(
                            LifespanPolicyValue.PERSISTENT);
                    factoryPolicies[2]
                            = rootPOA.create_request_processing_policy(
                            RequestProcessingPolicyValue.USE_SERVANT_MANAGER);
                }

                poaName = "CONTEXT_POA" + factOID;
                policyListHolder.value = factoryPolicies;

                 (( com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(
                  rootPOA,
                  poaName,
                  policyListHolder,
                                          rootPOA.the_POAManager());

                POA contextPOA =
                                rootPOA.create_POA(poaName,
                                                   rootPOA.the_POAManager(),
                                                   policyListHolder.value);

                _factory.contextPOA(contextPOA);

                // The base factory becomes the servant activator of the context POA, registered
                // through the delegate.
                _factory.delegate().registerActivator(_factory.contextPOA(), _factory);

                // Activated with factOID's bytes as object id in a persistent POA, so its object
                // key depends only on factOID and the POA name.
                _extFactoryPOA.activate_object_with_id(factOID.getBytes(),this);
                // Activating the shared POA manager starts request dispatch on all three POAs at
                // once, so it comes after every POA and servant is in place.
                rootPOA.the_POAManager().activate();

            String outproc =
                System.getProperty("vbroker.naming.outProcess", "0");
        if( outproc.equals("1") )
        {
        }

        }catch(Exception x)
        {
            // Any exception from any step ends up here.
            System.err.println(" Unable to initialise the ExtFactory! ");
            throw new CannotStartException();
        }
    }

    /**
     * A slave mode of "cluster" takes serverClusterName, and any other slave mode takes
     * masterServer; with slave mode off, or a null property value, inOID is returned. For example,
     * enableSlave 1, slaveMode "slave" and masterServer "M" give "M".
     */
    static String getFactOID(String inOID, PropertyManager pm) {

        String factName = null;

        if (pm.getInt("vbroker.naming.enableSlave") == 1) {
           if ( ( pm.getString("vbroker.naming.slaveMode") ).equals("cluster") ) {
              factName = pm.getString("vbroker.naming.serverClusterName" );
           } else {
             factName = pm.getString("vbroker.naming.masterServer" );
           }
        }

        if (factName == null) {
           factName = inOID;
        }

        return factName;

    }

    /**
     * Copies objToUse's IOR, keeps its first profile and adds a profile for host and port that
     * reuses the first profile's components, object key and minor version. objToUse must be an
     * ObjectImpl with a DelegateImpl delegate.
     */
    private String formIOR(ORB orb,
                             org.omg.CORBA.Object objToUse,
                             String host ,
                             int port)
        throws IOException
    {
      // A null host becomes IOException, which the constructor's caller catches to fall back to
      // the plain IOR.
      if (host == null) throw new IOException();

      IORValue ior = ((DelegateImpl) ((ObjectImpl) objToUse)._get_delegate()).ior_value(objToUse);

      ProfileValue[] values = new ProfileValue[ior.profiles.length + 1];
      ComponentValue[] comp_list = new ComponentValue[0];
      ProfileBodyValue t_body;
      ProfileImpl  mprofile;


      //retrieve first profile body and extract information from there;
      t_body = (ProfileBodyValue)(ior.profiles[0]);

      mprofile = new ProfileImpl((com.mivotro.vbroker.CORBA.ORB)orb,host,port,t_body.components);

      //reset the profile_body->object_key
      mprofile.object_key = t_body.object_key;
      mprofile.version.minor = t_body.version.minor ;


      values[0] = ior.profiles[0];
      values[1] = mprofile;

      String type_id = ior.type_id;
      IORValueImpl iorImpl = new IORValueImpl(type_id,values);
      // Stringified by the ORB's own iorToString.
      return ((com.mivotro.vbroker.orb.ORB)orb).iorToString(iorImpl.toIOR());

   }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the constructor's
     * catch of Exception does not intercept.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
