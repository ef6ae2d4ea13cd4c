package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtended;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedHelper;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedPOA;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ObjectHolder;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

/**
 * Servant of a naming context of the context POA. It checks names, resolves compound names one
 * component at a time (the first component here, the rest in the context it names, which may be
 * in another server), and leaves the bindings of its own context to the backing store's delegate.
 * Updates are logged and refused in read-only mode through BaseFactory.logAndCheck. Access checks
 * use the roles read under "required_roles.NamingContext.<operation>".
 */
public class NamingContextExtWrapper extends NamingContextExtExtendedPOA implements ObjectAccessPolicy
{
  private String _name;
  private NamingContextDelegate _delegate;
  private BaseFactory _factory;

  // contexts named by single components of this context, kept when the factory's cache is on
  private ContextCache _cache;

  private static final int CACHE_SIZE = 100;

  private static String CONTEXT_RR_PREFIX = "required_roles.NamingContext.";

  /**
   * Operation name maps to {0, index}. Only membership is read here. An operation not listed gets
   * BAD_OPERATION from getRequiredRoles.
   */
  private static Hashtable _methods = new Hashtable();
  static {
    String[] ops = { "bind", "rebind", "bind_context", "rebind_context", "resolve", "unbind",
                     "new_context", "bind_new_context", "destroy", "list", "to_string",
                     "to_name", "to_url", "resolve_str", "unbind_from_cluster",
                     "is_ncluster_type" };
    for (int i = 0; i < ops.length; i++)
      _methods.put(ops[i], new int[]{0, i});
  }

  /**
   * @param name the context's full name, the factory name and the object id ("NS/7")
   * @param delegate the store's delegate for the context
   */
  public NamingContextExtWrapper(String name, NamingContextDelegate delegate, BaseFactory factory)
  {
    _name = name;
    _delegate = delegate;
    _factory = factory;

    if (_factory.isCacheOn()) {
      // The table lock makes all wrappers of one OID share a single cache. Because etherealize
      // keeps nothing, a re-incarnated wrapper picks up the same cache.
      synchronized (_factory.cacheTable()) {
        _cache = (ContextCache)_factory.cacheTable().get(_delegate.getOID());
        if (_cache == null) {
          _cache = new ContextCache(CACHE_SIZE);
          _factory.cacheTable().put(_delegate.getOID(), _cache);
        }
      }
    }
  }

  public String[] getRequiredRoles(String operation) {
    if (_methods.containsKey(operation))
      return BaseFactory.boap.getRequiredRoles(CONTEXT_RR_PREFIX+operation);
    else
      throw new BAD_OPERATION("No operation named "+operation);
  }

  public String getRunAsRole(String operation) {
    return null;
  }

  //------------------------------------------------------------
  // CosNaming::NamingContext
  //------------------------------------------------------------

  public void bind(NameComponent[] n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    _check(n);
    // Compound names are forwarded before logging. Only the context owning the last component,
    // which may be in another server, logs and checks read-only.
    if (n.length > 1) {
      _context(n).bind(_tail(n), obj);
      return;
    }
    // doneLogAndCheck runs in finally only when logAndCheck ran and returned true. This keeps the
    // two paired even when the store throws.
    boolean result = _log("bind", new Object[] {n, obj});
    try {
      _delegate.bind(n[0], obj);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public void rebind(NameComponent[] n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1) {
      _context(n).rebind(_tail(n), obj);
      return;
    }
    boolean result = _log("rebind", new Object[] {n, obj});
    try {
      // The cache entry is dropped before the store changes, so later compound names cannot pass
      // through the old context. If the rebind fails, the entry is refilled on the next lookup.
      _uncache(n[0]);
      _delegate.rebind(n[0], obj);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public void bind_context(NameComponent[] n, NamingContext nc)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    _check(n);
    if (n.length > 1) {
      _context(n).bind_context(_tail(n), nc);
      return;
    }
    boolean result = _log("bind_context", new Object[] {n, nc});
    try {
      int[] type = new int[1];
      // This sets type[0] to the binding type the delegate stores. It must run before the delegate
      // call.
      SchemaUtil.checkBindContextType(_factory.orb(), _factory, nc, type);
      _delegate.bind_context(n[0], nc, type[0]);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public void rebind_context(NameComponent[] n, NamingContext nc)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1) {
      _context(n).rebind_context(_tail(n), nc);
      return;
    }
    boolean result = _log("rebind_context", new Object[] {n, nc});
    try {
      int[] type = new int[1];
      SchemaUtil.checkBindContextType(_factory.orb(), _factory, nc, type);
      _uncache(n[0]);
      _delegate.rebind_context(n[0], nc, type[0]);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public org.omg.CORBA.Object resolve(NameComponent[] n)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1)
      return _context(n).resolve(_tail(n));
    try {
      // A plain resolve discards the type and index outputs.
      return _delegate.resolve(n[0], new int[1], new int[1]);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    }
  }

  public void unbind(NameComponent[] n)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1) {
      _context(n).unbind(_tail(n));
      return;
    }
    boolean result = _log("unbind", new Object[] {n});
    try {
      _uncache(n[0]);
      _delegate.unbind(n[0]);
    } catch (NotFound e) {
      throw _fix(e, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public NamingContext new_context()
  {
    // The new context is logged as an update even though nothing is bound.
    boolean result = _log("new_context", new Object[0]);
    try {
      return _factory.create_context();
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  /**
   * A new context bound under n; it is destroyed again when the binding fails.
   */
  public NamingContext bind_new_context(NameComponent[] n)
    throws NotFound, AlreadyBound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1)
      return _context(n).bind_new_context(_tail(n));
    boolean result = _log("bind_new_context", new Object[] {n});
    try {
      NamingContext nc = _factory.create_context();
      // A null from create_context is reported as CannotProceed naming this context.
      if (nc == null)
        throw new CannotProceed(_self(), n);
      try {
        // This goes through this servant's bind_context, which logs and checks again inside this
        // operation's log.
        bind_context(n, nc);
      } catch (AlreadyBound e) {
        _discard(nc);
        throw e;
      } catch (NotFound e) {
        _discard(nc);
        throw e;
      } catch (CannotProceed e) {
        _discard(nc);
        throw e;
      }
      return nc;
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  /**
   * Removes the empty context from the store and deactivates this servant, so later requests on
   * its reference find no context.
   */
  public void destroy() throws NotEmpty
  {
    boolean result = _log("destroy", new Object[] {_name});
    try {
      // NotEmpty leaves here, before the cache or activation is touched.
      _delegate.destroy();
      if (_cache != null) {
        _cache.flush();
        // Removing the table entry makes a later context with the same OID start with an empty
        // cache.
        _factory.cacheTable().remove(_delegate.getOID());
      }
      try {
        // The OID is encoded with the default charset, matching JNDIActivator's decoding. A
        // failure is only logged, because the store entry is already gone.
        _factory.contextPOA().deactivate_object(_delegate.getOID().getBytes());
      } catch (Exception e) {
        if (LOG._logLevel >= 7)
          LOG.debug("NamingContextExtWrapper.destroy: " + e.toString());
      }
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  /**
   * The bindings beyond how_many are handed out by an iterator in the context iterator POA; bi
   * holds a nil reference when they all fit.
   */
  public void list(int how_many, BindingListHolder bl, BindingIteratorHolder bi)
  {
    BindingListHolder rest = new BindingListHolder();
    _delegate.list(how_many, bl, rest);
    // An out sequence cannot be marshaled as null, so an empty array stands for no bindings.
    if (bl.value == null)
      bl.value = new Binding[0];
    // A null value here goes out as a nil iterator reference.
    bi.value = null;
    if (rest.value != null && rest.value.length > 0) {
      try {
        BindingIteratorWrapper it = new BindingIteratorWrapper(rest.value, null);
        bi.value = BindingIteratorHelper.narrow(_factory.ctxIteratorPOA().servant_to_reference(it));
      } catch (Exception e) {
        // When the iterator cannot be made, bi stays nil and the client gets only bl.
        System.err.println(" Unable to create a binding iterator! ");
        e.printStackTrace();
      }
    }
  }

  //------------------------------------------------------------
  // CosNaming::NamingContextExt
  //------------------------------------------------------------

  public String to_string(NameComponent[] n) throws InvalidName
  {
    return NamingUtil.to_string(n);
  }

  public NameComponent[] to_name(String sn) throws InvalidName
  {
    return NamingUtil.to_name(sn);
  }

  public String to_url(String addr, String sn) throws InvalidAddress, InvalidName
  {
    return NamingUtil.to_url(addr, sn);
  }

  public org.omg.CORBA.Object resolve_str(String sn)
    throws NotFound, CannotProceed, InvalidName
  {
    // to_name throws InvalidName before any lookup.
    return resolve(NamingUtil.to_name(sn));
  }

  //------------------------------------------------------------
  // CosNamingExt::NamingContextExtExtended
  //------------------------------------------------------------

  /**
   * Removes every member of the cluster bound under n whose reference is equivalent to obj;
   * NotFound when there is none.
   */
  public void unbind_from_cluster(NameComponent[] n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1) {
      _extended(n).unbind_from_cluster(_tail(n), obj);
      return;
    }
    // _cluster turns ClusterNotFound into NotFound.
    Cluster cluster = ClusterHelper.narrow(_cluster(n));
    boolean found = false;
    BindingListHolder bl = new BindingListHolder();
    BindingIteratorHolder bi = new BindingIteratorHolder();
    // Integer.MAX_VALUE asks for every member at once. Any iterator still returned is destroyed
    // below.
    cluster.list(Integer.MAX_VALUE, bl, bi);
    for (int i = 0; i < bl.value.length; i++) {
      // Cluster members are bound under single-component names.
      NameComponent member = bl.value[i].binding_name[0];
      try {
        // Every equivalent member is removed, not just the first. _is_equivalent can report false
        // for references to the same object, and such members stay.
        if (cluster.resolve(member)._is_equivalent(obj)) {
          cluster.unbind(member);
          found = true;
        }
      } catch (NotFound e) {
        // already gone
      }
    }
    if (bi.value != null)
      bi.value.destroy();
    if (!found)
      throw new NotFound(NotFoundReason.missing_node, n);
  }

  /**
   * Whether n names a cluster; the holder gets the cluster, or the object bound under n.
   */
  public boolean is_ncluster_type(NameComponent[] n, ObjectHolder objHolder)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(n);
    if (n.length > 1)
      return _extended(n).is_ncluster_type(_tail(n), objHolder);
    try {
      objHolder.value = _delegate.resolveCluster(n[0]);
      return true;
    } catch (ClusterNotFound e) {
      // The name is bound, but not to a cluster, so the holder gets the ordinary resolve result.
      // Any other reason means nothing is bound.
      if (e.why != null && e.why.value() == ClusterNotFoundReason._not_cluster_context) {
        objHolder.value = resolve(n);
        return false;
      }
      throw new NotFound(NotFoundReason.missing_node, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    }
  }

  /**
   * The cluster bound under a single component of this context (ClusterManager.find_cluster).
   */
  org.omg.CORBA.Object resolveCluster(NameComponent nc)
    throws ClusterNotFound, CannotProceed, InvalidName
  {
    _check(new NameComponent[] {nc});
    return _delegate.resolveCluster(nc);
  }

  //------------------------------------------------------------
  // Internal
  //------------------------------------------------------------

  /**
   * The context named by n[0], from the cache when it is on. NotFound(not_context) when n[0] is
   * bound to something other than a context.
   */
  private NamingContext _context(NameComponent[] n)
    throws NotFound, CannotProceed, InvalidName
  {
    int[] type = new int[1];
    org.omg.CORBA.Object obj = null;
    // On a cache hit the store is not read, and type comes from the cache.
    if (_cache != null) {
      obj = _cache.resolve(n[0], type);
    }
    if (obj == null) {
      try {
        obj = _delegate.resolve(n[0], type, new int[1]);
      } catch (NotFound e) {
        throw _fix(e, n);
      } catch (CannotProceed e) {
        throw _fix(e, n);
      }
      // Only context bindings (types 1 and 3) are cached.
      if (_cache != null && (type[0] == 1 || type[0] == 3))
        _cache.putEntry(n[0], obj, type[0]);
    }
    // This check applies to both cached and stored results.
    if (type[0] != 1 && type[0] != 3)
      throw new NotFound(NotFoundReason.not_context, n);
    try {
      // unchecked_narrow makes no remote call, so a context in another server is first contacted
      // by the forwarded operation.
      return NamingContextHelper.unchecked_narrow(obj);
    } catch (Exception e) {
      throw new CannotProceed(_self(), n);
    }
  }

  /**
   * The context named by n[0] as an extended context, for the cluster operations.
   */
  private NamingContextExtExtended _extended(NameComponent[] n)
    throws NotFound, CannotProceed, InvalidName
  {
    NamingContext nc = _context(n);
    try {
      // narrow may call the target and throws BAD_PARAM if it is not an extended context. Both
      // cases become CannotProceed.
      return NamingContextExtExtendedHelper.narrow(nc);
    } catch (org.omg.CORBA.SystemException e) {
      throw new CannotProceed(_self(), n);
    }
  }

  private org.omg.CORBA.Object _cluster(NameComponent[] n)
    throws NotFound, CannotProceed, InvalidName
  {
    try {
      return _delegate.resolveCluster(n[0]);
    } catch (ClusterNotFound e) {
      boolean notCluster = (e.why != null && e.why.value() == ClusterNotFoundReason._not_cluster_context);
      // A binding that is not a cluster gives not_object. A missing binding gives missing_node.
      throw new NotFound(notCluster ? NotFoundReason.not_object : NotFoundReason.missing_node, n);
    } catch (CannotProceed e) {
      throw _fix(e, n);
    }
  }

  private boolean _log(String operation, Object[] args) {
    if (_factory._logUpdate || _factory._readOnly)
      return _factory.logAndCheck("NamingContext", operation, _factory._logUpdate ? args : null);
    return false;
  }

  private void _uncache(NameComponent nc) {
    if (_cache != null)
      _cache.remove(nc);
  }

  private void _discard(NamingContext nc) {
    try {
      nc.destroy();
    } catch (Exception e) {
      if (LOG._logLevel >= 7)
        LOG.debug("NamingContextExtWrapper: cannot destroy unbound context: " + e.toString());
    }
  }

  private NamingContext _self() {
    try {
      return NamingContextHelper.unchecked_narrow(_this_object());
    } catch (Exception e) {
      // When _this_object fails, CannotProceed carries a nil context.
      return null;
    }
  }

  /**
   * A store reports some failures without the name; the rest of the name is then all of n.
   */
  private NotFound _fix(NotFound e, NameComponent[] n) {
    // Only missing fields are filled, so a rest_of_name set by the store is kept.
    if (e.why == null)
      e.why = NotFoundReason.missing_node;
    if (e.rest_of_name == null)
      e.rest_of_name = n;
    return e;
  }

  private CannotProceed _fix(CannotProceed e, NameComponent[] n) {
    if (e.cxt == null)
      e.cxt = _self();
    if (e.rest_of_name == null)
      e.rest_of_name = n;
    return e;
  }

  private static NameComponent[] _tail(NameComponent[] n) {
    // Callers pass n.length of at least 2, e.g. [a,b,c] gives [b,c].
    NameComponent[] tail = new NameComponent[n.length - 1];
    System.arraycopy(n, 1, tail, 0, n.length - 1);
    return tail;
  }

  /**
   * A name needs at least one component; each needs an id of 1 to 255 characters and a kind of
   * at most 255.
   */
  private static void _check(NameComponent[] n) throws InvalidName {
    if (n == null || n.length == 0)
      throw new InvalidName();
    for (int i = 0; i < n.length; i++) {
      // An empty id is invalid, but an empty kind is allowed.
      if (n[i] == null || n[i].id == null || n[i].kind == null || n[i].id.length() == 0 ||
          n[i].id.length() > 255 || n[i].kind.length() > 255)
        throw new InvalidName();
    }
  }
}
