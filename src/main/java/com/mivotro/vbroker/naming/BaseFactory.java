/*
 * Holds the state shared by the naming factory: the ORB, the POAs for contexts, iterators and
 * clusters, a delegate that owns context indexes, and a table of per-context caches. The
 * constructor reads ORB properties to set the read-only flag, observe logUpdate, load the role
 * list and, unless security is disabled, build a server QoP policy. The role list and policy go
 * into static fields shared by every instance. The POAs arrive later through the package setters
 * and must be set before create_context, list_all_roots or create_cluster_manager run. Update
 * operations bracket their work with logAndCheck and doneLogAndCheck on one thread, and the two
 * password-checked admin operations hold client requests on the root POA while the delegate runs.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.AccessPolicyManager;
import com.borland.security.csiv2.ObjectAccessPolicy;
import com.borland.security.csiv2.ServerQoPConfig;
import com.borland.security.csiv2.ServerQoPConfigDefaultFactory;
import com.borland.security.csiv2.ServerQoPConfigHelper;
import com.borland.security.util.BasicObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.Servant;

public class BaseFactory
{
  protected ORB _orb;
  private POA _context_POA;
  private POA _ctx_iterator_POA;
  /**
   * Static, so setting it through clusterPOA(POA) on any instance changes it for all instances.
   */
  protected static POA _cluster_POA;
  private POA _cluster_iterator_POA;
  private POA _root_POA;

  /**
   * Maps a context index in decimal text to its ContextCache; remove_stale_contexts flushes
   * entries by that key.
   */
  private Hashtable _cache_table;
  private NamingContextFactoryDelegate _delegate;
  private String _name;
  private ClusterManagerImpl _cluster_manager;

  private CriterionManager _criterion_manager;
  private boolean _is_cache_on;
  private boolean _is_prop_bind_on;
  private boolean _isStaleChecksOn = true;

  private final int BIG_NUMBER = 1000000;

  // publicly accessible
  public boolean          _readOnly;
  /**
   * Only setLogUpdate writes it in this class, and the constructor also registers this object as
   * an observer of the vbroker.naming.logUpdate property.
   */
  public boolean          _logUpdate;
  /**
   * Per-thread marker shared by all instances and created by the first constructor. Non-null means
   * the thread is already inside an operation that passed logAndCheck, so nested calls skip
   * logging and the read-only check.
   */
  private static ThreadLocal _internalCall;           // whether call was made internally

  public boolean getLogUpdate() {
    return _logUpdate;
  }

  public void setLogUpdate(boolean logUpdate) {
    _logUpdate = logUpdate;
  }


  /**
   * Must follow every logAndCheck that returned true on the same thread; otherwise later calls on
   * that thread are treated as internal and skip all checks.
   */
  public void doneLogAndCheck() {
    _internalCall.set(null);
  }

  /**
   * Returns false with no work when the thread's marker is set, telling the caller that an outer
   * call owns it. Otherwise it logs, enforces read-only mode, sets the marker and returns true.
   */
  boolean logAndCheck(String itfname, String opname, Object[] parray) {

    // don't log/check if operations are for internal implementation
    if (_internalCall.get() != null)
      return false;

    // Logging comes before the read-only check, so a denied request is still logged with a denied
    // status. The throw leaves the marker unset, so no doneLogAndCheck is needed in that case.
    if (_logUpdate == true) {
      logUpdate(itfname, opname, parray);
    }

    if (_readOnly == true) {
      throw new NO_PERMISSION("Operation " + itfname +
                              "::" + opname +
                              " is disabled in read only mode");
    }

    _internalCall.set(Boolean.TRUE);

    return true;
  }

  void logUpdate(String itfname, String opname, Object[] parray) {

    StringBuffer sb = new StringBuffer();
    sb.append("\nINTERFACE NAME   : " + itfname);
    sb.append("\nOPERATION NAME   : " + opname);
    sb.append("\nCLIENT END POINT : " + getConnectionInfo());

    // A null parameter array is logged as having no parameters; name components are formatted by
    // LOG and every other value by toString.
    int parayCount = (parray == null) ? 0 : parray.length;
    for (int i = 0; i < parayCount; i++) {

      sb.append("\nPARAMETER " + i + "      : ");
      if (parray[i] instanceof NameComponent) {
        LOG.printNameComponent(sb, (NameComponent)parray[i]);
      } else if (parray[i] instanceof NameComponent[]) {
        LOG.printNameComponent(sb, (NameComponent[])parray[i]);
      } else {
        sb.append(parray[i].toString());
      }
    }

    if (_readOnly == true) {
      sb.append("\nSTATUS           : REQUEST DENIED DUE TO READ ONLY");
    } else {
      sb.append("\nSTATUS           : REQUEST HONORED");
    }

    LOG.info(sb.toString());

    return;
  }

  private String getConnectionInfo() {

    // Casts to the vendor ORB to find the current server thread, and returns the text "<null>"
    // when there is no thread info or no connection.
    ServerThreadInfo sti = ServerThreadInfo.instance((com.mivotro.vbroker.orb.ORB)_orb);
    if (sti == null) return "<null>";

    TcpConnectionInfo tci =
      (TcpConnectionInfo)sti.getConnection();
    if (tci == null) return "<null>";

    return tci.toString();
  }

  //------------------------------------------------------------
  // Constructors for BaseFactory.
  //------------------------------------------------------------

  public BaseFactory(ORB orb, String name, NamingContextFactoryDelegate delegate) {
    this._orb = orb;
    this._name = name;
    this._delegate = delegate;
    this._cache_table = new Hashtable();

    try {
      // The cast requires the vendor ORB; a failed cast, like any other exception in this block,
      // surfaces as INITIALIZE.
      PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();

      // enabledSlave is static, so the last factory constructed decides it for all, and it is true
      // only when the property is exactly 1.
      int prop = pm.getInt(
                           "vbroker.naming.enableSlave");
      enabledSlave = (prop==1);

      _readOnly = pm.getBoolean("vbroker.naming.readOnly", false);
      pm.registerObserver(this, "vbroker.naming.logUpdate");

      // create internal call
      if (_internalCall == null) _internalCall = new ThreadLocal();


      // Any exception below, such as an unreadable roles file, is rethrown by the catch at the
      // end as INITIALIZE, so construction fails.
      Properties roles = new Properties();
      String rolesFile = pm.getString("vbroker.naming.security.requiredRolesFile", null);


      // For a user roles file, its required_roles.all entry is moved to the key "all". When that
      // entry is absent, "all" defaults to "Administrator User".
      if(rolesFile != null) {
        roles.load(new FileInputStream(new File(rolesFile)));
        String allRoles = (String)roles.get("required_roles.all");
        if(allRoles != null){
          roles.put("all",allRoles);
          roles.remove("required_roles.all");
        } else {
          if(LOG._logLevel >= 7){
            LOG.debug(
              "required_roles.all not set in property file. defaulting to both Administrator and User.");
          }
          roles.put("all","Administrator User");

        }
        if(LOG._logLevel >= 7){
          StringBuffer sb = new StringBuffer();
          sb.append("after loaded user specified property file ").append(rolesFile);
          LOG.debug(sb.toString());
          // At debug level 7 and above the loaded roles are printed to standard output.
          roles.list(System.out);
        }
      } else {

        // Without a roles file the bundled resource next to this class is used, and "all" is
        // always set to "Administrator User", replacing any value from that resource.
        roles.load(BaseFactory.class.getResourceAsStream("naming.required_roles.properties"));
        roles.put("all","Administrator User");


        if(LOG._logLevel >= 7){
          LOG.debug("no required_roles property specified. using default required roles list: ");
          roles.list(System.out);
        }
      }

      //create basic object access policy
      boap = new BasicObjectAccessPolicy(roles, null);

      // Security counts as disabled unless the property says otherwise, and requireAuthentication
      // is read only when security is enabled; transport defaults to 3.
      boolean disable = pm.getBoolean("vbroker.naming.security.disable", true);
      short security = (short)pm.getInt("vbroker.naming.security.transport", 3);
      boolean requireAuth = false;

      if(!disable){
        requireAuth = pm.getBoolean("vbroker.naming.security.requireAuthentication", false);
      }
      // Either spelling of the property turns authorization on, and the non-short-circuit | reads
      // both.
      boolean useAuth = (pm.getBoolean("vbroker.naming.security.enableAuthorization", false) |
                         pm.getBoolean("vbroker.naming.security.enableAuthorisation", false));

      ServerQoPConfig qopConfig = null;

      // Without authorization the QoP config gets no access policy manager. With authorization,
      // each servant is cast to ObjectAccessPolicy, so a servant that does not implement it makes
      // the cast throw ClassCastException.
      if(!useAuth){
        qopConfig = (new ServerQoPConfigDefaultFactory()).create(disable,
                                                                 security, requireAuth,(AccessPolicyManager)null);
      } else {
        //create access policy mgr
        AccessPolicyManager apm
          = new AccessPolicyManager(){
              public String domain () {
                // The domain is read from the properties on every call rather than once.
                return pm.getString("vbroker.naming.security.authDomain", "");
              }
              public ObjectAccessPolicy getAccessPolicy (Servant servant, byte[] poaid, byte[] oid){
                return (ObjectAccessPolicy)servant;
              }
            };

        qopConfig = (new ServerQoPConfigDefaultFactory()).create(disable,
                            security, requireAuth, apm);
      }
      // When both the ORB-wide and the naming security flags are on (both default to true),
      // construction ends here with boap set and the static qop left as it was.
      if(pm.getBoolean("vbroker.security.disable", true)
         && pm.getBoolean("vbroker.naming.security.disable", true)) {
        return;
      }
      Any any = orb.create_any();
      ServerQoPConfigHelper.insert(any, qopConfig);
      // The config travels in an Any into create_policy, and the result goes into the static qop
      // shared by all instances.
      qop = orb.create_policy(1447646098, any);

    }
    catch (Exception e){
      if(LOG._logLevel >= 7){
        e.printStackTrace();
      }
      // The original exception is kept as the cause, and its stack trace is printed only at log
      // level 7 and above.
      throw (org.omg.CORBA.INITIALIZE)new org.omg.CORBA.INITIALIZE(e.toString()).initCause(e);
    }

  }

  // The object id of the new context is the index given by the delegate.
  public NamingContextExt create_context() {
    String index;
    NamingContextExt ctx = null;
    try {
      // The index string's bytes in the platform default charset become the object id, so the same
      // index always yields the same reference. Any failure, including an unset context POA,
      // prints to standard error and returns null.
      index = _delegate.getIndexForContext();
      ctx = NamingContextExtHelper.narrow(
        _context_POA.create_reference_with_id(index.getBytes(),
              "IDL:omg.org/CosNaming/NamingContextExt:1.0"));

      return ctx;
    }
    catch (Exception e) {
      System.err.println("Failure! cannot create new context");
      e.printStackTrace();
      return null;
    }
  }


  public ClusterManager get_cluster_manager() {
    // Needs create_cluster_manager or clusterManagerImpl(...) to have run first; otherwise the
    // field is null and this throws NullPointerException.
    return _cluster_manager.get_cluster_manager();
  }


  //-------------------------------------------------------------
  // Garbage Collection - Delete stale contexts and flush their
  // cache entries.
  //-------------------------------------------------------------

  public void remove_stale_contexts(String pwd){

    // validate password before carrying out the operation
    if (!validatePassword(pwd)) throw new BAD_PARAM();

    // hold requests from clients.
    try {
       // Requests through the root POA's manager are queued while the global SoftCache is cleared
       // and the delegate deletes stale contexts. If holding fails, the method returns without
       // removing anything.
       _root_POA.the_POAManager().hold_requests(true);
    } catch(AdapterInactive e){
       System.err.println("BaseFactory.remove_stale_contexts: poa manager cannot hold request.");
       System.err.println("BaseFactory.remove_stale_contexts: operation fails!");
       return;
    }

    SoftCache.clearCache();

    // The delegate returns the removed context indexes as Integer objects, which the loop below
    // casts back.
    Vector removed = _delegate.remove_stale_contexts() ;

    // reactivate the root poa.
    try {
       _root_POA.the_POAManager().activate();
    } catch(AdapterInactive e){
       System.err.println("BaseFactory.remove_stale_contexts: cannot activate poa manager.");
       System.err.println("BaseFactory.remove_stale_contexts: the orb is frozen!");
       // Returning here leaves the root POA holding requests and skips flushing the per-context
       // caches.
       return;
    }


    // Removed cache entries from all internal ContextCache object.
    if(_is_cache_on){
      Enumeration e = removed.elements();

      while(e.hasMoreElements()){
        Integer ctx_ndx = (Integer)e.nextElement();
        // Keys are decimal text, so removed index 42 flushes the cache stored under "42"; an index
        // with no cache is skipped.
        ContextCache cache = (ContextCache)_cache_table.get( ctx_ndx.toString() );

        if(cache != null){
          cache.flush();
        }
      }
    }
  }

  private boolean validatePassword(String pwd) {
    PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)_orb).getPropertyManager();
    String admin_pwd = pm.getString("vbroker.naming.adminPwd");
    // A null pwd throws NullPointerException here instead of returning false.
    if(pwd.equals(admin_pwd)) {
      return true;
    } else {
      return false;
    }
  }


  // Lists all root contexts known to the delegate.

  public NamingContext[] list_all_roots(String pwd){

    // validate password before carrying out the operation
    if (!validatePassword(pwd)) throw new BAD_PARAM();

    NamingContext[] dummy = null;

    // hold requests from clients.
    try {
       _root_POA.the_POAManager().hold_requests(true);
    } catch(AdapterInactive e){
       System.err.println("BaseFactory.list_all_roots: poa manager cannot hold request.");
       System.err.println("BaseFactory.list_all_roots: operation fails!");
       // Returns null when requests cannot be held or released, whereas the normal path returns an
       // array.
       return dummy;
    }

    String roots[] = _delegate.list_all_roots();

    // reactivate the root poa.
    try {
       _root_POA.the_POAManager().activate();
    } catch(AdapterInactive e){
       System.err.println("BaseFactory.list_all_roots: cannot activate poa manager.");
       System.err.println("BaseFactory.list_all_roots: the orb is frozen!");
       return dummy;
    }

    // One slot per root index from the delegate; a slot stays null when its reference cannot be
    // created, so callers must check each entry.
    NamingContext ctx[] = new NamingContext[roots.length];

    for(int i=0; i< ctx.length; i++){
      try {
        // Each reference is built from the index's bytes with the NamingContextExt repository id,
        // as in create_context.
        ctx[i] =
         NamingContextHelper.narrow(
           _context_POA.create_reference_with_id(roots[i].getBytes(),
              "IDL:omg.org/CosNaming/NamingContextExt:1.0"));
      } catch (Exception e){
        ctx[i] = null;
      }
    }

    return ctx;
  }

  private byte[] _getOID(NamingContext ctx){
    byte[] oid = null;

    try {
      // Any exception from reference_to_id, such as a reference from another adapter, yields null.
      oid = _context_POA.reference_to_id(ctx);
    } catch (Exception e){
      return null;
    }
    return oid;
  }

  //------------------------------------------------------------
  // Internal Operations
  //------------------------------------------------------------
  protected void create_cluster_manager(){
    String cmid = "CLUSTER_MANAGER_" + _name;
    // The cluster manager receives the context POA current at this moment, so contextPOA(POA) must
    // be set beforehand.
    ClusterManagerImpl cm = new ClusterManagerImpl(_name,
                                                   _delegate,
                                                   this);
    cm.contextPOA(_context_POA);
    _cluster_manager = cm;
  }

  //------------------------------------------------------------
  // package management of internal variables.
  //------------------------------------------------------------

  POA contextPOA(){ return _context_POA; }

  /**
   * The package setters fill these fields after construction. This class creates no POAs, so they
   * must be supplied before the operations that use them.
   */
  void contextPOA(POA p){ _context_POA = p; }

  POA rootPOA(){ return _root_POA; }

  void rootPOA(POA p){ _root_POA = p; }

  POA ctxIteratorPOA(){ return _ctx_iterator_POA ; }

  void ctxIteratorPOA(POA p){ _ctx_iterator_POA = p; }

  POA clusterIteratorPOA() { return _cluster_iterator_POA; }

  void clusterIteratorPOA(POA p){ _cluster_iterator_POA = p; }

  POA clusterPOA() { return _cluster_POA; }

  /**
   * Writes the static field, affecting every instance.
   */
  void clusterPOA(POA p){ _cluster_POA = p; }

  ORB orb() { return _orb; }

  void orb(ORB o){ _orb = o; }

  NamingContextFactoryDelegate delegate(){  return _delegate; }

  void delegate(NamingContextFactoryDelegate d){ _delegate = d; }

  String name() { return _name; }

  void name(String s){ _name = s; }

  CriterionManager criterionManager(){  return _criterion_manager; }

  void criterionManager(CriterionManager c){ _criterion_manager = c; }

  ClusterManagerImpl clusterManagerImpl(){ return _cluster_manager; }

  void clusterManagerImpl(ClusterManagerImpl cm){ _cluster_manager = cm; }

  /**
   * Returns the live table, not a copy, so entries that callers add are the ones
   * remove_stale_contexts flushes.
   */
  Hashtable cacheTable(){ return _cache_table; }

  boolean isCacheOn(){ return _is_cache_on; }

  boolean isStaleChecksOn(){ return _isStaleChecksOn;}
  
  void staleChecksOn(boolean isStaleChecksOn){_isStaleChecksOn = isStaleChecksOn;}

  void isCacheOn(boolean c){ _is_cache_on = c; }

  boolean isPropBindOn(){ return _is_prop_bind_on; }

  void isPropBindOn(boolean p){ _is_prop_bind_on = p;}
  protected String factOID = null;
  /**
   * Static and rewritten by every constructor from vbroker.naming.enableSlave.
   */
  protected static boolean enabledSlave = false;
  /**
   * Starts false and is not changed in this class.
   */
  static boolean pruneStaleRef = false;

  /**
   * Rebuilt from the role list by every constructor and shared by all instances.
   */
  protected static BasicObjectAccessPolicy boap = null;
  /**
   * Stays null unless a constructor reaches the policy creation, which requires at least one of
   * the two security disable flags to be false.
   */
  protected static Policy qop = null;
}
