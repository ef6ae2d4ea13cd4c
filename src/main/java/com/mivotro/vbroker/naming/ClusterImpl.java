package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.ClusterPOA;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.Empty;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * Servant of a cluster. Its members are kept by the backing store like the bindings of a
 * context, under the cluster's index; select hands out a member through the cluster's criterion.
 * It answers access checks with the roles read under "required_roles.Cluster.<operation>".
 */
public class ClusterImpl extends ClusterPOA implements ObjectAccessPolicy
{
  private String _name;
  private NamingContextDelegate _delegate;
  private BaseFactory _factory;
  private Criterion _criterion;

  // members marked suspect by markSuspect, keyed by id and kind
  private Hashtable _suspects = new Hashtable();

  private static String CLUSTER_RR_PREFIX = "required_roles.Cluster.";

  /**
   * Only the keys are consulted here. getRequiredRoles accepts exactly these eight operation
   * names.
   */
  private static Hashtable _methods = new Hashtable();
  static {
    _methods.put("select", new int[]{0,0});
    _methods.put("bind", new int[]{0,1});
    _methods.put("rebind", new int[]{0,2});
    _methods.put("resolve", new int[]{0,3});
    _methods.put("unbind", new int[]{0,4});
    _methods.put("destroy", new int[]{0,5});
    _methods.put("list", new int[]{0,6});
    _methods.put("markSuspect", new int[]{0,7});
  }

  /**
   * @param name the cluster's object id as text, its index
   * @param delegate the store's delegate for the cluster's index
   */
  public ClusterImpl(String name, NamingContextDelegate delegate, BaseFactory factory)
  {
    // The criterion starts null. setCriterion sets it, or select creates one on its first call.
    _name = name;
    _delegate = delegate;
    _factory = factory;
  }

  /**
   * An unknown operation raises BAD_OPERATION rather than getting an empty role list.
   */
  public String[] getRequiredRoles(String operation) {
    if (_methods.containsKey(operation))
      return BaseFactory.boap.getRequiredRoles(CLUSTER_RR_PREFIX+operation);
    else
      throw new BAD_OPERATION("No operation named "+operation);
  }

  public String getRunAsRole(String operation) {
    return null;
  }

  Criterion getCriterion() {
    return _criterion;
  }

  void setCriterion(Criterion criterion) {
    _criterion = criterion;
  }

  BaseFactory factory() {
    return _factory;
  }

  /**
   * A cluster activated without a stored criterion (one that was never resolved through a
   * context since the server started) selects round robin.
   */
  public org.omg.CORBA.Object select() throws Empty
  {
    Criterion criterion;
    // The criterion is created under the lock so that concurrent first calls share one. Selection
    // itself runs outside the lock.
    synchronized (this) {
      if (_criterion == null)
        _criterion = _factory.criterionManager().get_criterion(null).create(_this());
      criterion = _criterion;
    }
    return criterion.select();
  }

  public void bind(NameComponent nc, org.omg.CORBA.Object obj)
    throws CannotProceed, InvalidName, AlreadyBound
  {
    _check(nc);
    boolean result = false;
    try {
      // logAndCheck runs only when updates are logged or the store is read only. It gets the
      // arguments only when logging. doneLogAndCheck follows only if it returned true.
      if (_factory._logUpdate || _factory._readOnly) {
        Object[] args = {nc, obj};
        result = _factory.logAndCheck("Cluster", "bind", _factory._logUpdate ? args : null);
      }
      _delegate.bind(nc, obj);
      _changed();
    } catch (NotFound e) {
      // A NotFound from the store reaches the client as CannotProceed naming this member.
      throw new CannotProceed(null, new NameComponent[] {nc});
    } catch (CannotProceed e) {
      throw _fix(e, nc);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public void rebind(NameComponent nc, org.omg.CORBA.Object obj)
    throws CannotProceed, InvalidName
  {
    _check(nc);
    boolean result = false;
    try {
      if (_factory._logUpdate || _factory._readOnly) {
        Object[] args = {nc, obj};
        result = _factory.logAndCheck("Cluster", "rebind", _factory._logUpdate ? args : null);
      }
      _delegate.rebind(nc, obj);
      // A rebound member starts over as not suspect.
      _suspects.remove(_key(nc));
      _changed();
    } catch (NotFound e) {
      throw new CannotProceed(null, new NameComponent[] {nc});
    } catch (CannotProceed e) {
      throw _fix(e, nc);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  public org.omg.CORBA.Object resolve(NameComponent nc)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(nc);
    try {
      // The type and index outputs are not used by a cluster.
      return _delegate.resolve(nc, new int[1], new int[1]);
    } catch (NotFound e) {
      // Names the member when the store left rest_of_name null.
      if (e.rest_of_name == null) e.rest_of_name = new NameComponent[] {nc};
      throw e;
    } catch (CannotProceed e) {
      throw _fix(e, nc);
    }
  }

  public void unbind(NameComponent nc)
    throws NotFound, CannotProceed, InvalidName
  {
    _check(nc);
    boolean result = false;
    try {
      if (_factory._logUpdate || _factory._readOnly) {
        Object[] args = {nc};
        result = _factory.logAndCheck("Cluster", "unbind", _factory._logUpdate ? args : null);
      }
      _delegate.unbind(nc);
      // Dropping the suspect flag means a later bind under the same name starts unflagged.
      _suspects.remove(_key(nc));
      _changed();
    } catch (NotFound e) {
      if (e.rest_of_name == null) e.rest_of_name = new NameComponent[] {nc};
      throw e;
    } catch (CannotProceed e) {
      throw _fix(e, nc);
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  /**
   * Removes the cluster from the store and deactivates this servant.
   */
  public void destroy() throws NotEmpty
  {
    boolean result = false;
    try {
      if (_factory._logUpdate || _factory._readOnly) {
        Object[] args = {_name};
        result = _factory.logAndCheck("Cluster", "destroy", _factory._logUpdate ? args : null);
      }
      _delegate.destroy();
      try {
        // The object id is the name's bytes in the default charset, which is how
        // DxClusterActivator decodes it. The store entry is already gone when this runs.
        _factory.clusterPOA().deactivate_object(_name.getBytes());
      } catch (Exception e) {
        // A deactivation failure does not undo the destroy. It is logged only at level 7 or above.
        if (LOG._logLevel >= 7)
          LOG.debug("ClusterImpl.destroy: " + e.toString());
      }
    } finally {
      if (result) _factory.doneLogAndCheck();
    }
  }

  /**
   * The members beyond how_many are handed out by an iterator in the cluster iterator POA; bh
   * holds a nil reference when they all fit.
   */
  public void list(int how_many, BindingListHolder bl, BindingIteratorHolder bh)
  {
    BindingListHolder rest = new BindingListHolder();
    _delegate.list(how_many, bl, rest);
    // A null sequence cannot be marshalled, so a null from the store becomes an empty list.
    if (bl.value == null)
      bl.value = new org.omg.CosNaming.Binding[0];
    // Stays nil when every member fits or the iterator cannot be created.
    bh.value = null;
    if (rest.value != null && rest.value.length > 0) {
      try {
        BindingIteratorWrapper it = new BindingIteratorWrapper(rest.value, null);
        bh.value = BindingIteratorHelper.narrow(_factory.clusterIteratorPOA().servant_to_reference(it));
      } catch (Exception e) {
        // On failure the caller gets only the first how_many members and a nil iterator.
        System.err.println(" Unable to create a binding iterator! ");
        e.printStackTrace();
      }
    }
  }

  /**
   * Flags a member whose server failed a bind; a SmartRoundRobin criterion checks it before
   * handing it out again.
   */
  public void markSuspect(NameComponent nc)
  {
    // Names without an id or kind are ignored, since _key would turn a null into the text "null".
    if (nc != null && nc.id != null && nc.kind != null)
      _suspects.put(_key(nc), nc);
  }

  /**
   * nc must not be null.
   */
  boolean isSuspect(NameComponent nc) {
    return _suspects.containsKey(_key(nc));
  }

  void clearSuspect(NameComponent nc) {
    _suspects.remove(_key(nc));
  }

  private void _changed() {
    // Read once into a local, because select may set _criterion under the lock at any moment.
    Criterion criterion = _criterion;
    if (criterion != null)
      criterion.cluster_changed();
  }

  /**
   * One key per id and kind pair, e.g. id "a" and kind "b" give "a", DELIM, "b".
   */
  private static String _key(NameComponent nc) {
    return nc.id + SoftCache.DELIM + nc.kind;
  }

  /**
   * Returns e so that callers can write throw _fix(e, nc).
   */
  private static CannotProceed _fix(CannotProceed e, NameComponent nc) {
    if (e.rest_of_name == null)
      e.rest_of_name = new NameComponent[] {nc};
    return e;
  }

  /**
   * A member name needs an id of 1 to 255 characters and a kind of at most 255.
   */
  private static void _check(NameComponent nc) throws InvalidName {
    // An empty kind is accepted but an empty id is not.
    if (nc == null || nc.id == null || nc.kind == null || nc.id.length() == 0 ||
        nc.id.length() > 255 || nc.kind.length() > 255)
      throw new InvalidName();
  }
}
