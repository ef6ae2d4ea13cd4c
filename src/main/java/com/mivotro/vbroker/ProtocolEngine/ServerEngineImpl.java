/*
 * Runs one named server engine. Its constructor reads the vbroker.se.<name> properties, builds one
 * server connection manager per listed SCM and records whether any of them exports or imports
 * bidirectional connections. At dispatch time, preinvoke maps an incoming object key to an
 * activation record. The record comes from the table of active objects or through the owning POA;
 * for foreign keys the request is instead forwarded to an aliased or initial reference. Requests
 * that cannot be dispatched end as OBJECT_NOT_EXIST.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.interceptor.InternalExtendedClosure;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ByteArray;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.ByteMap;
import com.mivotro.vbroker.util.StringFunctions;

import java.util.Hashtable;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;

public class ServerEngineImpl implements ServerEngine {

  private String   _name;
  private ProfileValue _profile;
  private String   _hostName;
  private String   _proxyHostName;
  private ServerConnectionManager _scms[];

  // key is ByteArray
  private Hashtable _activeObjects = new Hashtable();

  // name is String
  // poa is POA
  protected Hashtable _poas = new Hashtable();

  private Hashtable _activeObjects3x = new Hashtable();

  protected ORB _orb;
  protected POA _defaultPOA;

  private POAImpl _rootPOA;
  private POAImpl _vbRootPOA;
  private ByteMap _aliasedObjectKeys = null;
  /**
   * Static and single-valued: addOADInterceptor replaces it for every engine in the process, and
   * both dispatching preinvoke overloads call it with the parsed ObjectId before any POA lookup.
   */
  private static RequestInterceptor _oadInterceptor = null;
  /**
   * Fetched from the ORB's ObjectKeyAliasing interceptor manager and consulted only for foreign
   * object keys.
   */
  private ObjectKeyAliasInterceptorManagerImpl aliasManager;

  protected ServerRequestInterceptorAdapter _serverRequestAdapter = null;
  protected PICurrentManager _pi_current_manager = null;

  protected boolean _exportBiDir = false;
  protected boolean _importBiDir = false;

  public ServerEngineImpl(ORB orb, EngineManager engineManager, String name) {

    _name = name;
    _orb = orb;

    PropertyManager pm = orb.getPropertyManager();
    String prefix = "vbroker.se." + name;

    // Set up the host and proxy host names of this engine
    _hostName = pm.getString(prefix + ".host");
    _proxyHostName = pm.getString(prefix + ".proxyHost");

    // Each of the three lookups below is mandatory; any failure, including a cast to the wrong
    // type, becomes INITIALIZE and aborts engine creation.
    try {
      _serverRequestAdapter =
          ((ServerRequestInterceptorManagerExt)_orb.interceptorManager()
           .get_manager("GlobalServerRequest")).getAdapterChain();
    } catch (Exception ex) {
      throw new INITIALIZE(ex.toString());
    }

    try {
      _pi_current_manager =
               (PICurrentManager)_orb.resolve_initial_references("PICurrentManager");
    } catch (Exception ex) {
      throw new INITIALIZE(ex.toString());
    }

    try {
      aliasManager = (ObjectKeyAliasInterceptorManagerImpl)_orb.
          interceptorManager().get_manager("ObjectKeyAliasing");
    } catch (Exception ex) {
      if (_orb.debug) ex.printStackTrace();
      throw new INITIALIZE(ex.toString());
    }


    // Set up the SCMs
    String scms = pm.getString(prefix + ".scms");

    // Example: a scms value of "a,b" yields two entries, each needing its own
    // vbroker.se.<name>.scm.<scmName>.manager.type property.
    String[] fields = StringFunctions.toStringArray(scms, ",");
    if ((fields == null) || (fields.length == 0)) {
      throw new INITIALIZE("No SCMs defined for server engine named " + name);
    }

    _scms = new ServerConnectionManager[fields.length];
    ServerConnectionManager scm;
    for (int i = 0; i<fields.length; i++) {
      scm = null;
      String scmName = fields[i];
      String type = pm.getString(prefix + ".scm." +scmName +
          ".manager." + "type", null);
      if (type != null) {
        ServerConnectionManagerFactory scmFactory =
            engineManager.getSCM(type);
        if (scmFactory != null) {
          try {
            scm = scmFactory.create(this, scmName);
          } catch (COMM_FAILURE cx) {
            throw cx;
          } catch (Exception ex) {
            throw new INITIALIZE("Incorrect SCM creation order or properties for " +
                                 prefix + ".scm."+scmName);
          }
          // A null from create would fail at the GenericSCM calls below, so every slot of a
          // constructed engine holds a manager.
          _scms[i] = scm;
        } else {
          throw new INITIALIZE("No server connection manager type " + type +
              " found.");
        }
      } else {
        throw new INITIALIZE("No server engine named " + scmName +
            " is defined: " + prefix + ".scm." +scmName+
            ".manager."+"type");
      }

      // Every SCM must be a GenericSCM; each flag turns true as soon as one SCM reports true, so
      // one bidirectional SCM sets it for the whole engine.
      _exportBiDir |= ((GenericSCM)scm).exportBiDir();
      _importBiDir |= ((GenericSCM)scm).importBiDir();
    }

  }

  public String getName() {
    return _name;
  }

  public String getHostName() {
    return _hostName;
  }

  public String getProxyHostName() {
    return _proxyHostName;
  }

  public ProfileValue profile() {
    return _profile;
  }

  public void profile(ProfileValue profile) {
    _profile = profile;
  }

  public void shutdown() {
    int i = 0;
    int len = _scms.length;
    // Managers are shut down in list order; an exception from one stops the rest.
    for (i = 0; i < len; i++) {
      _scms[i].shutdown();
    }

  }

  public ServerConnectionManager[] scms() {
    return _scms;
  }

  //---------------------------------------------------
  // POA support
  //---------------------------------------------------
  public void addActivation(ARMarker markerObj) {
    ActivationRecord ar = (ActivationRecord)markerObj;
    // Entries are keyed by a ByteArray built from the object id bytes, because a raw byte[] key
    // would only match the very same array instance; getActivation and removeActivation wrap their
    // argument the same way.
    _activeObjects.put(new ByteArray(ar.oid.bytes()), ar);
  }

  public ARMarker getActivation(byte[] oid) {
    return (ARMarker)_activeObjects.get(new ByteArray(oid));
  }

  public void removeActivation(byte[] oid) {
    _activeObjects.remove(new ByteArray(oid));
  }

  public void addPOA(String name, POA poa) {
    // A second POA registered under the same name replaces the first.
    _poas.put(name, poa);
  }

  public void removePOA(String name) {
    _poas.remove(name);
  }

  public POA getPOA(String name) {

    POA poa = (POA)_poas.get(name);

    if (poa != null) {
      return poa;
    }

    // Not registered yet: let the root POA locate or activate it by path
    try {
      // Only names starting with '/' are looked up through the root POA. The table is read again
      // afterwards, so the POA is found only if that call registered it; other unknown names
      // return null. An empty name throws StringIndexOutOfBoundsException here.
      char first_char = name.charAt(0);
      if (first_char == '/') {
        rootPOA().find_recursive_POA(name, true);
      }
    } catch (AdapterNonExistent ex) {
      // A path that names no existing adapter falls back to the default POA, which may itself be
      // null.
      if (_defaultPOA != null) {
        return _defaultPOA;
      } else {
        return null;
      }
    }

    poa = (POA)_poas.get(name);

    return poa;
  }

  private final POAImpl rootPOA() {
    // Cached on first use from the ORB's adapter manager.
    if (_rootPOA == null) {
      _rootPOA = (POAImpl)_orb.adapterManager().rootPOA();
    }
    return _rootPOA;
  }

  private final POAImpl vbRootPOA() {
    if (_vbRootPOA == null) {
      _vbRootPOA = (POAImpl)_orb.adapterManager().vbRootPOA();
    }
    return _vbRootPOA;
  }

  public POA defaultPOA() {
    return _defaultPOA;
  }

  public void defaultPOA(POA poa) {
    _defaultPOA = poa;
  }

  public static void addOADInterceptor(RequestInterceptor interceptor) {
    _oadInterceptor = interceptor;
  }

  public ActivationRecord preinvoke(byte oid[], RequestMessage reqMsg, ServerThreadInfo sti) throws ForwardRequest {
    // Passing no handler makes the four-argument overload mark the request info to skip global
    // interceptors.
    return preinvoke(oid, reqMsg, sti, null);
  }

  public ActivationRecord preinvoke(ObjectId id, RequestMessage reqMsg, ServerThreadInfo sti, ResponseHandler handler) throws ForwardRequest {
    // first, lets create a VBIServerRequestInfo object
    VBIServerRequestInfo serverInfo = new VBIServerRequestInfo(_orb, reqMsg, sti);
    // set the serverInfo on the sti object
    sti.setVBIServerInfo(serverInfo);

    if (handler!=null) {
      // set the server info in the handler
      handler.setVBIServerInfo(serverInfo);
      serverInfo.handler(handler);
    } else
      // without a handler the global interceptors are skipped
      serverInfo.skip(true);

    // Runs before any POA lookup, so the OAD interceptor sees every request that reaches this
    // overload.
    if (_oadInterceptor != null) {
      _oadInterceptor.intercept_request(id);
    }


    // Unlike the byte[] overload, this one has no activation-table lookup and no foreign-key
    // forwarding: a null POA name goes straight to OBJECT_NOT_EXIST.
    String poa_name = id.poa_name();
    if (poa_name != null) {
      POAImpl poa = (POAImpl)getPOA(poa_name);
      if (poa != null) {
        return poa.preinvoke(id, reqMsg, sti, true);
      } else {
        // With no matching POA, global interceptors still see the request when a handler exists,
        // and they may redirect it by throwing ForwardRequest; otherwise the code below fails with
        // OBJECT_NOT_EXIST.
        if (handler != null && _serverRequestAdapter != null) {
          handler.setInterceptorAdapters(_serverRequestAdapter);
          invoke_global_interceptors(serverInfo);
        }
      }
    }
    throw new OBJECT_NOT_EXIST(0x4F4D0002, CompletionStatus.COMPLETED_NO);
  }

  // Dispatches by object key: an active record is used directly; otherwise
  // the key is resolved to a POA, or, for a foreign key, forwarded to an
  // aliased or initial reference.
  public ActivationRecord preinvoke(byte oid[], RequestMessage reqMsg, ServerThreadInfo sti, ResponseHandler handler) throws ForwardRequest {

    // first, lets create a VBIServerRequestInfo object
    VBIServerRequestInfo serverInfo = new VBIServerRequestInfo(_orb, reqMsg, sti);
    // set the serverInfo on the sti object
    sti.setVBIServerInfo(serverInfo);

    if (handler != null) {
      // set the server info in the handler
      handler.setVBIServerInfo(serverInfo);
      serverInfo.handler(handler);
    } else {
      // without a handler the global interceptors are skipped
      serverInfo.skip(true);
    }

    // Fast path: an already active object is dispatched by its own POA. OBJECT_NOT_EXIST from that
    // POA is swallowed, so the key is then parsed and resolved as if the object were not active.
    ActivationRecord actObj = (ActivationRecord)getActivation(oid);
    if (actObj != null) {
      try {
        actObj.poa.preinvoke(actObj, reqMsg, sti);
        return actObj;
      } catch (OBJECT_NOT_EXIST ex) {}
    }

    // Object is not activated or exist. Create the ObjectId that describes the ID based on the object_key.
    // Try to see if we can parse the VISIBroker object_key
    // otherwise assume we have a foreign object_key
    ObjectId id = ObjectId.create(_orb, oid);
    if (_oadInterceptor != null) {
      _oadInterceptor.intercept_request(id);
    }


    String poa_name = id.poa_name();
    if (poa_name != null) {
      POAImpl poa = (POAImpl)getPOA(poa_name);
      if (poa != null) {
        return poa.preinvoke(id, reqMsg, sti, true);
      } else {
        if (handler != null && _serverRequestAdapter != null) {
          handler.setInterceptorAdapters(_serverRequestAdapter);
          invoke_global_interceptors(serverInfo);
        }
      }
    } else {

      // type 5 is a foreign object key
      if (id.type() == 5) {
        org.omg.CORBA.Object obj = null;
        String alias = null;
        // try to get the aliased object reference using the ObjectKeyAliasInterceptor
        try {
          // getAlias may consult the static interceptor chain and caches any alias it finds. An
          // alias string is turned into a reference directly, while a key without an alias is
          // treated as an initial-reference name.
          if ((alias = aliasManager.getAlias(oid)) != null) {
            obj = _orb.string_to_object(alias);
          } else {
            obj = _orb.resolve_initial_references(((ForeignId)id).key_string());
            // resolve_initial_references can return local subclass
            // of Object in which case we should not dispatch
            // a request to it, and should return a OBJECT_NOT_EXIST
            // to the incoming request.
            if (obj instanceof LocalInterface || obj instanceof PseudoObject)
              throw new OBJECT_NOT_EXIST();
          }
        } catch (SystemException ex) { // transfer corba exceptions to OBJECT_NOT_EXIST
          // The LocalInterface or PseudoObject case lands here too, so every resolution failure
          // reaches the client as a fresh OBJECT_NOT_EXIST.
          throw new OBJECT_NOT_EXIST();
        } catch (InvalidName ex) {
          throw new OBJECT_NOT_EXIST();
        }
        if (obj != null) {
          // The caller receives the resolved reference as a forward target; a null reference falls
          // through to OBJECT_NOT_EXIST.
          throw new ForwardRequest(obj);
        }
      }
    }
    throw new OBJECT_NOT_EXIST(0x4F4D0002, CompletionStatus.COMPLETED_NO);
  }

  /*
   * Totals summed over all server connection managers of this engine.
   */
  public int threadsAllocated() {
    int count = 0;
    for (int i = _scms.length-1; i >= 0; i--) {
      count += _scms[i].threadsAllocated();
    }
    return count;
  }

  public int connectionCount() {
    int count = 0;
    for (int i = _scms.length-1; i >= 0; i--) {
      count += _scms[i].connectionCount();
    }
    return count;
  }

  public int connectionTotal() {
    int count = 0;
    for (int i = _scms.length-1; i >= 0; i--) {
      count += _scms[i].connectionTotal();
    }
    return count;
  }

  public boolean exportBiDir() {
    return _exportBiDir;
  }

  public boolean importBiDir() {
    return _importBiDir;
  }

  private void invoke_global_interceptors(VBIServerRequestInfo ri) throws ForwardRequest {
    // Let's build a minimal ServerRequestInfo object
    ri.closure(new InternalExtendedClosure());
    ri.poa_context(false);
    Environment env = _orb.create_environment();
    ri.environment(env);

    // Invoke preinvoke interception-point
    _serverRequestAdapter.preinvoke(ri);

    // Set between the two interception points, so the current produced by preinvoke is in place
    // when receive_request runs.
    _pi_current_manager.setTSCurrent(ri.current);

    // Invoke receive_request() interception-point
    _serverRequestAdapter.receive_request(ri);

    env = ri.environment();
    if (env != null) {
      // Only a ForwardRequest left in the environment escapes to the caller; any other result is
      // overwritten with OBJECT_NOT_EXIST, and the caller then throws OBJECT_NOT_EXIST itself.
      if (env.exception() instanceof ForwardRequest) {
        throw (ForwardRequest)env.exception();
      } else {
        env.exception(new OBJECT_NOT_EXIST());
      }
    }
  }

}
