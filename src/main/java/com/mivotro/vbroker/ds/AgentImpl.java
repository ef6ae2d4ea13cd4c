/*
 * Answers location-service queries (agent hosts, repository ids, object references, descriptors,
 * triggers) by reading a DSUser directory and filtering what it returns. Provider lookups run
 * all_providers into _retrieve_providers, which fetch a directory-service set and an
 * activation-service set under a name built from the repository id and an optional address.
 * _refreshSetOfOADs rebuilds a cached set of live OAD addresses, and _moveActivableProviders uses
 * it to shift providers hosted at those addresses into the activable set. Each provider becomes an
 * object reference through the stringified IOR kept in its name's user attribute, and is verified
 * remotely only when verify is on. A repository id of "*" switches to POA names of the form
 * host_*_name instead, and _refreshLock guards the OAD cache and its refresh flag.
 */
package com.mivotro.vbroker.ds;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ObjLocation.AgentPOA;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.FailReason;
import com.mivotro.vbroker.ObjLocation.TriggerDesc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.properties.PropertyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class AgentImpl extends AgentPOA {
  /**
   * When true, progress and failures are printed to standard output throughout the lookups.
   */
  private boolean _debug = false;
  /**
   * Only when true does _checkProviderExistence call _non_existent on candidate objects; otherwise
   * references are returned unverified.
   */
  private boolean _verify = false;
  private int _timeout = 1;
  /**
   * Gates _refreshSetOfOADs; read and written only under _refreshLock.
   */
  private boolean _willRefreshOADs = true;
  private ORB _orb = null;
  /**
   * Host/port addresses of OAD providers that passed the existence check, rebuilt by
   * _refreshSetOfOADs. It is null before the first successful refresh, and _isActivable then
   * treats no provider as activable.
   */
  private DSSet _oadAddrs;
  /**
   * Guards _willRefreshOADs and _oadAddrs; a refresh holds it for its whole run, so readers in
   * other threads never see a half-built cache.
   */
  private Object _refreshLock = new Object();
  private DSUser _user;

  /**
   * Out-parameter holder so helpers can replace a caller's DSSet, including setting it to null.
   */
  class DSSetHolder {
    DSSet value;
  }
  /**
   * Bit flags for all_providers: NORMAL drops the activable set after the move, ALL
   * (NORMAL|ACTIVABLE = 3) keeps both.
   */
  public static final int NORMAL = 1;
  public static final int ACTIVABLE = 2;
  public static final int ALL = NORMAL|ACTIVABLE;

  public AgentImpl(ORB orb, DSUser user) {
    _orb = orb;
    _user = user;

    PropertyManager pMgr  = _orb.getPropertyManager();

    pMgr.registerOwner(this, "vbroker.locationservice.debug", (short) 0);
    pMgr.registerOwner(this, "vbroker.locationservice.verify", (short) 0);
    pMgr.registerOwner(this, "vbroker.locationservice.timeout", (short) 0);
  }
  
  public void setDebug(boolean newValue){
    _debug = newValue;
  }
  
  public boolean getDebug(){
    return _debug;
  }

  public void setVerify(boolean newValue){
    _verify = newValue;
  }
  
  public boolean getVerify(){
    return _verify;
  }
  
  public void setTimeout(int newValue){
    _timeout = newValue;
  }
  
  public int getTimeout(){
    return _timeout;
  }
  
  public boolean debug() {
    return _debug;
  }
      
  public boolean willRefreshOADs() {
    // Java monitors are reentrant, so _refreshSetOfOADs can call this while already holding the
    // lock.
    synchronized (_refreshLock) {
      return _willRefreshOADs;
    }
  }
	
  public void willRefreshOADs(boolean newValue) {
    synchronized (_refreshLock) {
      _willRefreshOADs = newValue;
    }
  }
	
  /**
   * The result has one more slot than the directory's agent set: index 0 is this user's own agent
   * host, followed by the others in set order, so two other agents give three names. COMM_FAILURE
   * maps to NO_AGENT_AVAILABLE and any other exception to AGENT_ERROR.
   */
  public String[] all_agent_locations() throws com.mivotro.vbroker.ObjLocation.Fail {
    DSSet agent_names;
    try {
      agent_names = _user.allAgentAddresses(); 
    }
    catch (org.omg.CORBA.COMM_FAILURE ex) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.NO_AGENT_AVAILABLE);
    }
    catch (Exception ex) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.AGENT_ERROR);
    }

    String names[] = new String[agent_names.size() + 1];
    names[0] = _user.agentAddr().hostName();
    int i = 1;

    DSAddr addr;
    Enumeration enumeration = agent_names.elements();
    while (enumeration.hasMoreElements()) {
      addr = (DSAddr)enumeration.nextElement();
      names[i++] = addr.hostName();
    }

    if (_debug) {
      System.out.println("all_agent_locations returning " + names.length + " names:");
      for (int n=0;n<names.length;n++) {
        // Agents are numbered from 1 in the debug listing.
        System.out.print("\tagent #" + (n+1) + ": " + names[n]);
        System.out.println();
      }
    }	
    return names;
  }

  /**
   * Rows follow the order of all_repository_ids, each filled by all_instances for that id. The
   * lock is held across the whole pass, so concurrent refreshes cannot interleave with it; the OAD
   * cache is still refreshed again for each id inside all_providers.
   */
  public org.omg.CORBA.Object[][] all_available() throws com.mivotro.vbroker.ObjLocation.Fail {
    org.omg.CORBA.Object[][] result = null;
    synchronized (_refreshLock) {
      _refreshSetOfOADs();
      String[] repids = all_repository_ids();
      int nRepIds = repids.length;
      result = new org.omg.CORBA.Object[repids.length][];
      for (int i = 0; i < nRepIds; i++)
        result[i] = all_instances(repids[i]);
    }
    return result;
  }
	
  /**
   * Takes every directory name, resolves its IOR and collects distinct repository ids in
   * first-seen order. Names whose reference cannot be resolved are skipped, and duplicates are
   * found by a linear Vector.contains scan.
   */
  public String[] all_repository_ids() throws com.mivotro.vbroker.ObjLocation.Fail {
    DSSet names;
    try {
      names = _user.allNames(true);
    }
    catch (org.omg.CORBA.COMM_FAILURE ex) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.NO_AGENT_AVAILABLE);
    }
    catch (Exception ex) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.AGENT_ERROR);
    }

    Vector repIdVector = new Vector();

    Enumeration enumeration = names.elements();
    while (enumeration.hasMoreElements()) {
      DSName n = (DSName)enumeration.nextElement();
      org.omg.CORBA.Object temp = (com.mivotro.vbroker.CORBA.Object)_objectFromRegisteredName(n);
      if (temp == null) {
        continue;
      }

      String thisRepId = ((com.mivotro.vbroker.CORBA.Object)temp)._repository_id();
      if (!repIdVector.contains(thisRepId))
        repIdVector.addElement(thisRepId);
    }

    // compact vector into array
    String[] repIds = new String[repIdVector.size()];
    for (int i = 0; i < repIds.length; i++)
      repIds[i] = (String)repIdVector.elementAt(i);

    return repIds;
  }
	
  /**
   * A null address means no address suffix on the grouping name, so all instances are returned;
   * all_replica narrows the lookup to repositoryId_address.
   */
  public org.omg.CORBA.Object[] all_instances(String repository_id) throws com.mivotro.vbroker.ObjLocation.Fail {
    return all_objects(repository_id, null);
  }
	
  public org.omg.CORBA.Object[] all_replica(String repository_id, String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    return all_objects(repository_id, address);
  }
	
  public Desc[][] all_available_descs() throws com.mivotro.vbroker.ObjLocation.Fail {
    Desc[][] result = null;
    synchronized (_refreshLock) {
      _refreshSetOfOADs();
      String[] repids = all_repository_ids();
      int nRepIds = repids.length;
      // The zero-length inner arrays are placeholders, each replaced by the all_instances_descs
      // result.
      result = new Desc[nRepIds][0];
      for (int i = 0; i < nRepIds; i++)
        result[i] = all_instances_descs(repids[i]);
    }
    return result;
  }
	
  public Desc[] all_instances_descs(String repository_id) throws com.mivotro.vbroker.ObjLocation.Fail {
    return all_descs(repository_id, null);
  }
	
  public Desc[] all_replica_descs(String repository_id, String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    return all_descs(repository_id, address);
  }

  /**
   * A null handler is rejected with NO_SUCH_TRIGGER. Otherwise the OAD cache is refreshed before
   * the VISTriggerHandler is constructed with this agent and the directory user; the constructed
   * object is not kept here.
   */
  public void reg_trigger(TriggerDesc desc, TriggerHandler handler) throws com.mivotro.vbroker.ObjLocation.Fail {
    if (handler == null)
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.NO_SUCH_TRIGGER);

    _refreshSetOfOADs();
    VISTriggerHandler vth = new VISTriggerHandler(desc, handler, this, _user);
  }

  public void unreg_trigger(TriggerDesc desc, TriggerHandler handler) throws com.mivotro.vbroker.ObjLocation.Fail {
    if (handler == null)
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.NO_SUCH_TRIGGER);

    // Unregistration is keyed to the directory-service name type.
    VISTriggerHandler.unregister(desc, handler, DSName.DS_CORBA_DIR_SERVICE);
  }
	
  /**
   * Resolves every POA-style name to an object and, when an address is given, keeps only objects
   * whose _object_name equals it exactly. Names without a resolvable reference are skipped.
   */
  private org.omg.CORBA.Object[] allPOAObjects(String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    org.omg.CORBA.Object[] objects;
    com.mivotro.vbroker.CORBA.Object temp = null;
    Vector objectVector = new Vector();
    DSSetHolder names = new DSSetHolder();
    retrieve_poanames(names);

    Enumeration enumeration = names.value.elements();
    while (enumeration.hasMoreElements()) {
      DSName n = (DSName)enumeration.nextElement();
      temp = _objectFromRegisteredName(n);
      if (temp == null) {
        continue;
      }

      if(address != null) {
        if(temp._object_name().equals(address)) {
          objectVector.addElement(temp);
        }
      }
      else 
        objectVector.addElement(temp);
    }
    objects = new org.omg.CORBA.Object[objectVector.size()];
    objectVector.copyInto(objects);
    objectVector.removeAllElements();
    return objects;
  }

  /**
   * "*" selects the POA-name path. Otherwise the normal and activable sets are merged: if the
   * normal set is null the activable set is used alone, else the two are unioned. Each provider
   * then passes through _checkProviderExistence with isOAD false; activable providers are still
   * recognized there through _isActivable and skip remote verification.
   */
  private org.omg.CORBA.Object[] all_objects(String repository_id, String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    if("*".equals(repository_id)) { //'Passive' POA Objects
      return allPOAObjects(address);
    }
    DSSetHolder normal = new DSSetHolder();
    DSSetHolder oad = new DSSetHolder();
    all_providers(repository_id, address, normal, oad, ALL);
    DSSet planB = null;
    if (normal.value == null) {
      normal.value = planB = oad.value;
      oad.value = null;
    } else if (oad.value != null) normal.value = normal.value.unionOf(oad.value);
    // No provider set at all yields an empty array rather than null.
    if (normal.value == null) return new org.omg.CORBA.Object[0];

    org.omg.CORBA.Object[] objects;
    org.omg.CORBA.Object temp = null;
    Vector objectVector = new Vector();
    Enumeration enumeration = normal.value.elements();
    while (enumeration.hasMoreElements()) {
      temp = null;
      DSProvider p = (DSProvider)enumeration.nextElement();
      if ((temp = _checkProviderExistence(p, false)) != null)
        objectVector.addElement(temp);
    }
    objects = new org.omg.CORBA.Object[objectVector.size()];
    objectVector.copyInto(objects);
    objectVector.removeAllElements();	
    return objects;
  }

  /**
   * Same flow as allPOADesc's object counterpart, but builds descriptors with _convertPOA and
   * filters on instance_name; null conversions are skipped.
   */
  private Desc[] allPOADesc(String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    Desc[] desc;
    Desc temp = null;
    Vector descVector = new Vector();
    DSSetHolder names = new DSSetHolder();
    retrieve_poanames(names);

    Enumeration enumeration = names.value.elements();
    while (enumeration.hasMoreElements()) {
      DSName n = (DSName)enumeration.nextElement();
      temp = _convertPOA(n);
      if (temp == null) {
        continue;
      }
      if(address != null) {
        if(temp.instance_name.equals(address)) {
          descVector.addElement(temp);
        }
      }
      else		 
        descVector.addElement(temp);
    }
    desc = new Desc[descVector.size()];
    descVector.copyInto(desc);
    descVector.removeAllElements();
    return desc;
  }

  /**
   * The result is sized to the sum of both sets, filled with normal providers first (activable
   * false) and then activable ones (activable true), and trimmed to the count actually inserted.
   * For example, 3 normal and 2 activable give an array of 5; if one fails its check, 4 are
   * inserted and the array shrinks to 4.
   */
  private Desc[] all_descs(String repository_id, String address) throws com.mivotro.vbroker.ObjLocation.Fail {
    if("*".equals(repository_id)) { //'Passive' POA objects
      return allPOADesc(address);
    }
    DSSetHolder normal = new DSSetHolder();
    DSSetHolder oad = new DSSetHolder();
    all_providers(repository_id, address, normal, oad, ALL);
    if ((normal.value == null) && (oad.value == null)) return new Desc[0];

    Desc[] result = // Use approximately-large-enough result array
      new Desc[(normal.value == null ? 0 : normal.value.size()) +
               (oad.value == null ? 0 : oad.value.size())];
    int nInserted = 0;
    nInserted = _addDescsToSequence(result, nInserted, normal, false, repository_id);
    nInserted = _addDescsToSequence(result, nInserted, oad, true, repository_id);
    if (nInserted < result.length) { // Shrink result array if necessary
      Desc[] temp = new Desc[nInserted];
      System.arraycopy(result, 0, temp, 0, nInserted);
      result = temp;
    }
    return result;
  }

  /**
   * The order matters. Providers are fetched, the activable set is made non-null, the OAD cache is
   * refreshed, and only then are activable providers moved out of the normal set, so each provider
   * ends up in exactly one set. With NORMAL, activable providers are moved and then discarded
   * together with the activable set.
   */
  private void all_providers(String repository_id,
    String address,
    DSSetHolder planAValue, // normal
    DSSetHolder planBValue, // oad
    int which) throws com.mivotro.vbroker.ObjLocation.Fail {
		
    _retrieve_providers(repository_id, address, planAValue, planBValue, which);

    if (planBValue.value == null) planBValue.value = new DSSet();

    // The normal set is dereferenced here and in _moveActivableProviders.
    if (_debug) System.out.println("Obtained (normal,oad) (" + planAValue.value.size() + "," +
                                   planBValue.value.size() + ") number of providers");

    _refreshSetOfOADs();
    // Move activable providers from planAValue (normal) to planBValue (oad)
    _moveActivableProviders(planBValue, planAValue);

    // Drop the oad set if only normal providers were requested
    if (which == NORMAL) planBValue.value = null;
  }

  /**
   * Both holders are cleared first, so a directory failure leaves them null before Fail is thrown.
   * The grouping name is the repository id, with "_" plus the address appended when the address is
   * non-empty: "IDL:Foo:1.0" with "bank" gives "IDL:Foo:1.0_bank". The activation-service set is
   * fetched only when which is not NORMAL.
   */
  private void _retrieve_providers(String repository_id,
    String address,
    DSSetHolder planAValue, // normal
    DSSetHolder planBValue, // oad
    int which) throws com.mivotro.vbroker.ObjLocation.Fail {

    // A null repository id fails with INVALID_REPOSITORY_ID before any directory call.
    if (repository_id == null)
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.INVALID_REPOSITORY_ID);

    planAValue.value = null;
    planBValue.value = null;

    String grouping = new String(repository_id);
    if ((address != null) && !address.equals(""))
      grouping = grouping.concat("_" + address);

    DSName planA = new DSName(grouping, null, 
                              DSName.DS_CORBA_DIR_SERVICE);
    DSName planB = new DSName(grouping, null, 
                              DSName.DS_CORBA_ACTIVATION_SERVICE);

    try {
      planAValue.value = _user.allProviders(planA, true);
      if (which != NORMAL)
        planBValue.value = _user.allProviders(planB, true);
    } catch (org.omg.CORBA.COMM_FAILURE ce) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.NO_AGENT_AVAILABLE);
    } catch (Exception ex) {
      throw new com.mivotro.vbroker.ObjLocation.Fail(FailReason.AGENT_ERROR);
    }
  }
		
  /**
   * The name's user attribute is itself a DSName whose name string is a stringified IOR, and it is
   * unstringified by the ORB. A missing attribute or INV_OBJREF prints a message and returns null;
   * other exceptions from string_to_object propagate to the caller.
   */
  com.mivotro.vbroker.CORBA.Object _objectFromRegisteredName(DSName n) {
    DSName name;
    DSResource useObj = n.userAttrObj();
    if (useObj == null) {
      System.out.println("UserObject for [" + n.name() + "] is null");
      return null;
    }
    name = (DSName)useObj;
    String ior = name.name().string();
    org.omg.CORBA.Object m_obj;
    try {
      m_obj = _orb.string_to_object(ior);
      if (m_obj == null) System.out.println("unstringified object is NULL");
    } catch(org.omg.CORBA.INV_OBJREF inv) {
      System.out.println("Reference is invalid.  May be due to VisiBroker 2.0");
      System.out.println("registrations.  This registration will be ignored");
      return null;
    }
    return (com.mivotro.vbroker.CORBA.Object)m_obj;
  }
		
  /**
   * Does nothing while the refresh flag is false. The cache is cleared first, then rebuilt from
   * providers registered under both the short "Activation::OAD" name and the OAD IDL repository
   * id, fetching normal sets only. Any exception is swallowed: a failed retrieval leaves the cache
   * null, and a failure mid-loop leaves it partly filled.
   */
  private void _refreshSetOfOADs() {
    synchronized (_refreshLock) {
      if (!willRefreshOADs()) return;
      if (_oadAddrs != null) _oadAddrs = null;
      try {
        DSSet[] oad_provs = new DSSet[2];

        DSSetHolder normal = new DSSetHolder();
        DSSetHolder activation = new DSSetHolder();
        _retrieve_providers("Activation::OAD", null, normal, activation, NORMAL);
        oad_provs[0] = normal.value; normal.value = null;
        _retrieve_providers("IDL:visigenic.com/Activation/OAD:1.0", null, normal, activation, NORMAL);
        oad_provs[1] = normal.value;
			
        _oadAddrs = new DSSet();
        DSAddr addr;
        for (int i=0; i < oad_provs.length; i++) {
          Enumeration enumeration = oad_provs[i].elements();
          while (enumeration.hasMoreElements()) {
            DSResource res = (DSResource)enumeration.nextElement();
            if (res instanceof DSProvider) {
              DSProvider prov = (DSProvider)res;
              // OAD providers that fail the existence check are left out, so their hosted
              // providers are not treated as activable.
              if (_checkProviderExistence(prov, false) == null) continue;
              // A fresh DSAddr of host and port is stored, so later lookups match by address key
              // only.
              addr = new DSAddr(prov.addr().hostName(), prov.addr().portNumber());
              _oadAddrs.add(addr);
              if (_debug)
                System.out.println("Added DSAddr to OAD address set: " + addr);
            }
          }
        }
      } catch (Exception ex) {
        if (_debug)
          System.out.println("Attempt to obtain OAD addresses failed [" + ex + "]");
      }
    }
  }

  /**
   * Resolves the provider's object and skips remote verification when verify is off, the caller
   * flags it as OAD, the provider is activable, or the object's repository id is "*".
   * Short-circuiting means _isActivable runs only when verify is on and isOAD is false. An
   * unresolved object is returned as null without verification. Otherwise the object is returned
   * only if _non_existent answers false; a true answer or any exception marks the provider suspect
   * with the user and yields null.
   */
  private org.omg.CORBA.Object _checkProviderExistence(DSProvider p, boolean isOAD) {
    org.omg.CORBA.Object obj = _objectFromRegisteredName(p.name());

    boolean dontRemoteVerify = !_verify // false unless verify is set to TRUE
      || isOAD
      || (isOAD = _isActivable(p))
      || _isService(obj);
						
    if (_debug) {
      System.out.println("avoidRemoteVerify = " + dontRemoteVerify);
      System.out.println((dontRemoteVerify ? "Not verifying" : "Verifying") + " remote object");
    }
      
    if (dontRemoteVerify || (obj == null)) {
      return obj;
    }

    if (_debug) System.out.println("_checkProviderExistence: invoking _non_existent()");

    try {
      if (!obj._non_existent()) // if the test for non-existence fails, then the
        return obj;               // object must be there to reply 
    } catch (Exception ex) { /* fall through */
    }

    // If _non_existent() barfs, then we're not able to determine and thus
    // should suspect the object.
    if (_user != null) _user.markSuspect(p);

    return null;
  }

  /**
   * True only when the provider is not itself an OAD and its address is a key in the cached OAD
   * set. While the cache is null, every provider is non-activable.
   */
  boolean _isActivable(DSProvider p) {
    boolean answer = false;
    synchronized (_refreshLock) {
      if (_oadAddrs != null) {
        answer = !_isOAD(p) && 
          (_oadAddrs.findObjectWithKey(p.addr()) != null);
      }
    }
    return answer;
  }
	
  private boolean _isService(org.omg.CORBA.Object obj) {
    if (obj == null) return false;
    String rep_id = ((com.mivotro.vbroker.CORBA.Object)obj)._repository_id();
    // Only a repository id that is exactly "*", as _convertPOA assigns to POA entries, counts as a
    // service.
    return rep_id.length() == 0 ? false : rep_id.equals("*");
  }

  /**
   * Matches "Activation::OAD" or "Activation/OAD" only at an index greater than 0, so a name that
   * begins with the marker does not count. For example, "IDL:visigenic.com/Activation/OAD:1.0" has
   * "Activation/OAD" at index 18, so it returns true.
   */
  private boolean _isOAD(DSProvider p) {
    boolean result = false;
    DSName n = p.name();
    int i = n.name().string().indexOf("Activation::OAD");
    if (i > 0) result = true;
    else
      if ((i = n.name().string().indexOf("Activation/OAD")) > 0) result = true;
    return result;
  }

  /**
   * Iterates over a clone of the normal set so removals do not disturb the enumeration. Each
   * activable provider is added to the activable set and removed from the normal set. If add
   * returns a different element or remove reports failure, INTERNAL is thrown after an optional
   * debug message, and a failed clone also becomes INTERNAL.
   */
  private void _moveActivableProviders(DSSetHolder planBNotTakeOffs,
                                       DSSetHolder planAHasMovement) {
    DSSet takeoffs = planBNotTakeOffs.value;
    DSSet movement = planAHasMovement.value;
    DSSet toDelete = null;
    try {
      // We mustn't muck around with the enumerator of the set we are enumerating
      toDelete = (DSSet)movement.clone();
    } catch (CloneNotSupportedException ex) {
      throw(new org.omg.CORBA.INTERNAL(ex.toString()));
    }
		
    Enumeration toCheck = toDelete.elements();
		
    while (toCheck.hasMoreElements()) {
      DSProvider actDSProv = (DSProvider)toCheck.nextElement();
      if (_isActivable(actDSProv)) {
        if (takeoffs.add(actDSProv) != actDSProv) {
          if (_debug) {
            System.out.println("Error moving activable provider with address [" +
                               actDSProv.addr().inetAddress() + ", " +
                               actDSProv.addr().portNumber() + "]");
          }
          throw(new org.omg.CORBA.INTERNAL());
        }
        if (!movement.remove(actDSProv)) {
          if (_debug) {
            System.out.println("Error moving activable provider with address [" +
                               actDSProv.addr().inetAddress() + ", " +
                               actDSProv.addr().portNumber() + "]");
          }
          throw(new org.omg.CORBA.INTERNAL());
        }
      }
    }
    planBNotTakeOffs.value = takeoffs;
    planAHasMovement.value = movement;
  }

  /**
   * Appends descriptors to desc starting at nValid and returns the new count, so the caller can
   * chain two sets into one array. Providers failing the existence check or conversion are skipped
   * without advancing the index. The array must have room for every element of the set.
   */
  private int _addDescsToSequence(Desc[] desc,
                                  int nValid,
                                  DSSetHolder values,
                                  boolean activable,
                                  String repository_id) {
    int i = nValid;
    DSSet v = values.value;
    if (v != null) {
      Enumeration enumeration = v.elements();
      while (enumeration.hasMoreElements()) {
        DSProvider p = (DSProvider)enumeration.nextElement();
				
        org.omg.CORBA.Object temp = null;
        // The activable flag is passed as isOAD, so the activable batch always skips remote
        // verification.
        if ((temp = _checkProviderExistence(p, activable)) == null) continue;
        try {
          desc[i] = _convert(p, repository_id);
        } catch (Exception ex) { 
          if (_debug)
            System.out.println("AgentImpl::_convert failed for provider [" +
                               p + "]");
          continue; 
        }
        desc[i].activable = activable;
        // The checked reference replaces the one _convert set.
        desc[i].ref = temp;
        i++;
      }
    }
    return i;
  }

  /**
   * A missing user attribute returns an empty Desc, which the caller still counts. Otherwise the
   * first IIOP profile supplies the locator, and a MARSHAL is thrown if there is none. A
   * PersistentId key gives the caller's repository id (or the key's own when the caller passes
   * null) and the object name. A ServiceId key gives "Activation Service" and the service name.
   * Other key kinds leave both fields unset.
   */
  Desc _convert(DSProvider p, String repository_id) {
    Desc temp = new Desc();
		
    DSName name;
    DSResource useObj = p.name().userAttrObj();
    if (useObj == null) {
      if (_debug)
        System.out.println("UserObject for [" + p.name() + "] is null");
      return temp;
    }
    name = (DSName)useObj;
    String ior = name.name().string();
    IORValue iorvalue = _orb.string_to_ior(ior);
    temp.ref = _orb.string_to_object(ior);
    int i=0;
    // find the first IIOP profile (tag 0)
    for (i=0;i<iorvalue.profiles.length;i++) {
      if (iorvalue.profiles[i].tag() == TAG_INTERNET_IOP.value)
        break;
    }

    if (i == iorvalue.profiles.length)
      throw(new org.omg.CORBA.MARSHAL("No IIOP Profile found"));

    ProfileBodyValue pbody = (ProfileBodyValue)iorvalue.profiles[i];
    temp.iiop_locator = pbody;
    ObjectId prof_object_key = (com.mivotro.vbroker.orb.ObjectId)pbody.object_key;
    if (prof_object_key != null) {
      if (prof_object_key
          instanceof com.mivotro.vbroker.orb.PersistentId) {
        PersistentId pid = 
          (PersistentId)prof_object_key;
        if (repository_id == null)
          temp.repository_id = pid.repId();
        else
          temp.repository_id = repository_id;
        temp.instance_name = pid.objectName();
      } else if (prof_object_key
                 instanceof com.mivotro.vbroker.orb.ServiceId) {
        ServiceId sid = 
          (ServiceId)prof_object_key;
        temp.repository_id = "Activation Service";
        temp.instance_name = sid.serviceName();
      }
    }
    // The agent hostname comes from the provider's agent address, not from the IOR.
    temp.agent_hostname = p.agentAddr().hostName();
    return temp;
  }

  /**
   * Accepts only names containing "_*_" whose prefix before the first underscore is at most 16
   * characters and resolves through InetAddress.getByName, which may perform a DNS lookup. For
   * "hostA_*_rootPOA", j is 5 and k is 7, and "hostA" is the prefix that gets resolved.
   */
  private static void addPoaNameToDict(DSSetHolder svalue, DSName n) {
    String s = n.name().string();
    if (s.indexOf("_*_") < 0)
      return;        // This is not of form A_*_C, so not a POA name

    int j = s.indexOf('_');
    int k = s.indexOf('_', j + 1);
    if (j < 0 || k < 0)
      return;          // This is not of form A_B_ 

    if (j > 16) return; // host name prefix longer than 16 chars is rejected

    try {
      InetAddress.getByName(s.substring(0, j));
    } catch(UnknownHostException ex) {
      return;
    }

    if (svalue.value == null)
      svalue.value = new DSSet();
    svalue.value.add(n);
  }
		
  /**
   * Always leaves a non-null, possibly empty, set of directory-service names that pass the
   * POA-name filter. Exceptions from allNames are not wrapped here and propagate as-is.
   */
  private void retrieve_poanames(DSSetHolder svalue) throws com.mivotro.vbroker.ObjLocation.Fail {
    DSName n;
    DSSet names = _user.allNames(true);
    java.util.Enumeration enumeration = names.elements();
    svalue.value = new DSSet();
    while (enumeration.hasMoreElements()) {
      n = (DSName)enumeration.nextElement();
      if (n.serviceType() == DSName.DS_CORBA_DIR_SERVICE)
        addPoaNameToDict(svalue, n);
    }
  }
	
  /**
   * Yields a Desc only when the first IIOP profile's key is a ServiceId: repository id "*",
   * instance name from the service name, empty agent hostname. It returns null for a missing
   * attribute, an unparsable IOR or any other key kind. A reference with no IIOP profile throws
   * MARSHAL, which propagates out of allPOADesc.
   */
  Desc _convertPOA(DSName n) {
    Desc temp = new Desc();

    DSName name;
    DSResource useObj = n.userAttrObj();
    if (useObj == null) return null;
    name = (DSName)useObj;
    String ior = name.name().string();
    IORValue iorvalue;
    try {
      iorvalue = _orb.string_to_ior(ior);
      temp.ref = _orb.string_to_object(ior);
    } catch (Exception ex) {
      return null;
    }
    int i=0;
    // find the first IIOP profile (tag 0)
    for (i=0;i<iorvalue.profiles.length;i++) {
      if (iorvalue.profiles[i].tag() == TAG_INTERNET_IOP.value)
        break;
    }

    if (i == iorvalue.profiles.length)
      throw(new org.omg.CORBA.MARSHAL("No IIOP Profile found"));

    ProfileBodyValue pbody = (ProfileBodyValue)iorvalue.profiles[i];
    temp.iiop_locator = pbody;
    temp.repository_id = "*";
    ObjectId prof_object_key = (com.mivotro.vbroker.orb.ObjectId)pbody.object_key;
    if (prof_object_key != null) {
      if (prof_object_key
          instanceof com.mivotro.vbroker.orb.ServiceId) {
        ServiceId sid = 
          (ServiceId)prof_object_key;
        temp.repository_id = "*";
        temp.instance_name = sid.serviceName();
        temp.agent_hostname = "";
        return temp;
      }
    }
    return null;
  }
	
  private com.mivotro.vbroker.IIOP.ProfileBody _convert(IORValue ior) {
    return null;
  }
		
  /**
   * Package-level accessor for the ORB passed to the constructor.
   */
  ORB orb() { return _orb; }
}
