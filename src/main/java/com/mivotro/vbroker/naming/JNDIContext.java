/*
 * Implements CosNaming naming-context operations (bind, rebind, resolve, unbind, list, destroy) by
 * storing each binding as an entry in an LDAP-style directory reached through JNDI. Each operation
 * first calls _checkCurrentCtx to locate the directory entry whose ctxindex matches the target
 * context and keeps it in _currentCtx. It then searches one level below that entry for an entry
 * with matching nameid, namekind and deleted=0. Binding entries carry corbaIor, ctxtype and either
 * ctxindex or linkref attributes; resolveWithIndex turns these back into object references, which
 * resolve and resolveCluster pass on to cluster activation and selection. Resolved results are
 * kept in SoftCache, keyed by context index, id and kind, and every write path evicts the entry
 * first. JNDI exceptions are translated into CosNaming exceptions.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.CosNamingExt.Empty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CannotProceedException;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.Servant;

/**
 * Each instance serves one naming context identified by _ctxIndex and reaches the directory and
 * the ORB only through the factory's shared contexts (_rootCtx, _lookupCtx, _clusterCtx,
 * _nsRootCtx) and its _orb.
 */
class JNDIContext extends NamingContextDelegate {
  private JNDIFactory _factory = null;
  private int _ctxIndex = 0;
  /**
   * Shared per-instance state: reassigned by _checkCurrentCtx at the start of each operation and
   * read by the searches that follow, so every method must refresh it before searching.
   */
  private DirContext _currentCtx = null;
  /**
   * Maps a cluster servant to the Criterion built for it, so _setClusterCriterion creates at most
   * one criterion per servant and reuses it on later calls.
   */
  private Hashtable _clusterServs = new Hashtable();

  /**
   * No directory access happens here; _currentCtx stays null until the first operation calls
   * _checkCurrentCtx.
   */
  JNDIContext(int ctxIndex, JNDIFactory factory) {
    _factory = factory;
    _ctxIndex = ctxIndex;
  }

  // Escapes the LDAP filter special characters in a value.
  private static String _escapeFilterValue(String value) {
    if (value == null) return null;
    // Each of the five characters becomes a backslash plus its two-digit hex code, as LDAP search
    // filters require; for example "a*b" becomes "a\2ab", so the asterisk is matched literally
    // instead of acting as a wildcard.
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < value.length(); k++) {
      char c = value.charAt(k);
      switch (c) {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // The directory name binding=<bindCN>, with the characters special in names escaped.
  private static LdapName _bindingName(String bindCN) throws NamingException {
    // Rdn escapes characters such as commas, plus signs and equals signs in the value, so an id or
    // kind containing them still yields a single-component name instead of being split into
    // several.
    return new LdapName(Collections.singletonList(new Rdn("binding", bindCN)));
  }

  /**
   * An argument of 0 means this instance's own context; any other value points _currentCtx at that
   * context, which lets resolveWithIndex search a context other than its own.
   */
  private void _checkCurrentCtx(int ctxIndex) {
    if (ctxIndex == 0) {
      _currentCtx = _searchSubTree(_ctxIndex, false);
    } else {
      _currentCtx = _searchSubTree(ctxIndex, false);
    }

  }

  /**
   * Looks up the ctxtype text the factory holds for the index and returns true only for 1 or 2;
   * non-numeric text makes parseInt throw NumberFormatException.
   */
  private boolean _isRoot(int ctxIndex) {
    int ctxType = Integer.parseInt(_factory.getCtxType(ctxIndex));
    if (ctxType == 2 || ctxType == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Builds the base attributes of a new binding entry. parentctxindex always comes from this
   * instance's _ctxIndex, not from the ctxIndex argument, and that argument is stored only as the
   * ctxindex attribute. Callers then add corbaIor, binding and possibly linkref.
   * BasicAttributes(true) ignores case in attribute ids.
   */
  private Attributes _createAttributeSet(NameComponent nc, int bindType, int ctxIndex) {
    Attributes attrs = new BasicAttributes(true);
    // Define the attribute set.....

    Attribute objectClass = new BasicAttribute("objectClass", "namingObject");

    Attribute nameId = new BasicAttribute("nameid", nc.id);
    Attribute ctxId = new BasicAttribute("parentctxindex", Integer.toString(_ctxIndex));
    Attribute nameKind = new BasicAttribute("namekind", nc.kind);
    Attribute deleted = new BasicAttribute("deleted", "0");
    Attribute cTxType = new BasicAttribute("ctxtype", Integer.toString(bindType));

    Attribute ctxIndexAttr = null;
    // For example, bindType 3 with ctxIndex 7 adds ctxindex=7, while bindType 0 adds nothing, so
    // plain object entries carry no ctxindex attribute.
    if (bindType == 3 || bindType == -1 || bindType == 2) {
      ctxIndexAttr = new BasicAttribute("ctxindex", Integer.toString(ctxIndex));
    }

    // Make an attribute set to pass to the create method.
    attrs.put(nameId);
    attrs.put(nameKind);
    attrs.put(objectClass);
    attrs.put(ctxId);
    attrs.put(cTxType);
    attrs.put(deleted);

    if (ctxIndexAttr != null) {
      attrs.put(ctxIndexAttr);
    }

    return attrs;
  }

  /**
   * Finds the context entry with the given ctxindex anywhere under the factory root and returns
   * the first match as a DirContext. With check set, index 2 returns null without a search. Any
   * exception is printed and becomes null, so callers cannot distinguish a missing entry from a
   * directory error.
   */
  private synchronized DirContext _searchSubTree(int ctxIndex, boolean check) {
    try {
      // If  ctxIndex is the root return null
      if (check && ctxIndex == 2) return null;

      SearchControls sCtrls = new SearchControls();
      // Only the entry name is needed, because the entry is looked up by name right after the
      // search.
      sCtrls.setReturningAttributes(new String[]{});
      sCtrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      NamingEnumeration searchRs = _factory._rootCtx.search("", "(ctxindex="+ctxIndex+")", sCtrls);
      if (searchRs.hasMore()) {
        SearchResult sRs = (SearchResult) searchRs.next();
        // The search was run on _rootCtx, so sRs.getName() is relative to it, and the lookup has
        // to use the same context.
        return (DirContext)_factory._rootCtx.lookup(sRs.getName());

      } else {
        return null;
      }
    }  catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;

  }

  /**
   * Returns the object bound under the first live entry below _currentCtx that matches the
   * component. An empty or null kind is replaced by the placeholder first, which mutates the
   * caller's NameComponent. Throws NameNotFoundException when nothing matches.
   */
  private Object _lookup(NameComponent nc)  throws NamingException {
    if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";

    SearchControls sCtrls = new SearchControls();
    sCtrls.setReturningAttributes(new String[]{});
    sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

    NamingEnumeration searchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", sCtrls);
    if (searchRs.hasMore()) {
      SearchResult sRs = (SearchResult) searchRs.next();
      return _currentCtx.lookup(sRs.getName());
    } else
    {
        throw new NameNotFoundException();
    }
  }

  /**
   * Returns true only when the search runs and finds no live entry with this id and kind directly
   * under _currentCtx. A NamingException is printed and leaves false, so bind and bind_context
   * treat a failed search as "already bound".
   */
  private boolean _notBound(NameComponent nc) {
    boolean retVal = false;
    try {

      // Check for Null type....
     if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";

      SearchControls sCtrls = new SearchControls();
      sCtrls.setReturningAttributes(new String[]{});
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      NamingEnumeration searchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", sCtrls);
      if (searchRs.hasMore()) {
        retVal = false;
      } else {
        retVal = true;
      }
    } catch (NamingException nEx) {
      nEx.printStackTrace();
    }
    return retVal;
  }

  /**
   * The steps run in a fixed order: refresh _currentCtx, normalise the kind, reject duplicates,
   * then write. SchemaUtil.checkBindType returns the ctxtype value and fills bindType[0] with the
   * index that _createAttributeSet stores as ctxindex. The entry name joins id, kind and factory
   * index; for example, id "svc", kind "obj" and a factory index of 42 give binding=svcobj42.
   */
  public synchronized void bind(NameComponent nc, org.omg.CORBA.Object obj)
      throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    try {
      _checkCurrentCtx(0);

      // Check if the name is already bound.
      if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";
      if (!_notBound(nc))
        throw new AlreadyBound();

      int bindType[] = new int[1];
      int nType = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, bindType);

      Attributes attrs = _createAttributeSet(nc, nType, bindType[0]);
      String objRef = _factory._orb.object_to_string(obj);
      attrs.put(new BasicAttribute("corbaIor", objRef));

      // Now do the bind.....
      String bindCN = nc.id+nc.kind+_factory.getIndex();
      attrs.put("binding", bindCN);

      // The bound object is null because the entry holds only attributes; a
      // NameAlreadyBoundException from the directory is reported as AlreadyBound by the handler
      // below.
      _currentCtx.bind(_bindingName(bindCN), null, attrs);

    } catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (NameAlreadyBoundException abEx) {
      throw new AlreadyBound();
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (NamingException nEx) {
      throw new CannotProceed();
    } catch (AlreadyBound aBndEx) {
      // AlreadyBound thrown inside the try is rethrown unchanged here; without this clause the
      // generic Exception handler below would turn it into CannotProceed.
      throw aBndEx;
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new CannotProceed();
    }
  }

  /**
   * The cache entry is evicted before any directory work, so a later resolve cannot return the old
   * reference. If a live entry exists, its ctxtype must be 0 or -2, otherwise NotFound(not_object)
   * is thrown. The existing binding value is reused, so the entry keeps its name. If no entry
   * exists, a new one is named the same way bind names it.
   */
  public synchronized void rebind(NameComponent nc, org.omg.CORBA.Object obj)
      throws NotFound, CannotProceed, InvalidName
  {
    if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";
    SoftCache.removeResultFromCache(_ctxIndex, nc.id, nc.kind);
    try {
      _checkCurrentCtx(0);
      int bindType[] = new int[1];
      int nType = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, bindType);

      // Check for Null type....
      if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";

      Attributes attrs = _createAttributeSet(nc, nType, bindType[0]);
      String objRef = _factory._orb.object_to_string(obj);
      attrs.put(new BasicAttribute("corbaIor", objRef));

      SearchControls sCtrls = new SearchControls();
      // No attribute list is set, so every attribute is returned; ctxtype and binding are both
      // read from the result below.
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

      NamingEnumeration searchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", sCtrls);

      if (searchRs.hasMore()) {
        SearchResult sRs = (SearchResult) searchRs.next();
        Attributes sAttr = sRs.getAttributes();

        int ctxType = Integer.parseInt((String)sAttr.get("ctxtype").get());
        if (ctxType != 0 && ctxType != -2) {
          NameComponent resName[] = new NameComponent[1];
          resName[0] = nc;

          NotFound nF = new NotFound(NotFoundReason.not_object, resName);
          throw nF;
        }

        attrs.put(sAttr.get("binding"));
        // A non-null object replaces the entry in place; a null object is handled by removing the
        // entry and binding it again under the same name.
        if (obj != null) {
          // Now do the rebind.....
          _currentCtx.rebind(sRs.getName(), null, attrs);
        } else {
          _currentCtx.unbind(sRs.getName());
          _currentCtx.bind(sRs.getName(), null, attrs);
        }
      } else {
        String bindCN = nc.id+nc.kind+_factory.getIndex();
        attrs.put("binding", bindCN);

        _currentCtx.rebind(_bindingName(bindCN), null, attrs);

      }
    }  catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (NamingException nEx) {
      throw new CannotProceed();
    }
  }

  /**
   * For bindType 3, the context's object id is parsed as a decimal integer to give ctxIndex; a
   * parse failure leaves it 0. For bindType 1, the IOR is stored as a leaf entry and the method
   * returns. Otherwise, if a context entry with that index already exists (and the index is not
   * 1), the new entry becomes a link. Every path except bindType 1 creates the entry with
   * createSubcontext.
   */
  public synchronized void bind_context(NameComponent nc, NamingContext context, int bindType)
      throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    try {
      _checkCurrentCtx(0);

      // Check if the name is already bound.
      if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";
      if (!_notBound(nc))
        throw new AlreadyBound();

      int ctxIndex = 0;
      if (bindType == 3) {
        try {
          // For example, an object id whose bytes are the text "12" yields ctxIndex 12; this is
          // the decimal form that resolveWithIndex later passes back to create_reference_with_id.
          ctxIndex = Integer.parseInt(new String(_factory.getBaseFactory().contextPOA().reference_to_id(context)));
        } catch (Exception rtExc) {
        }
      }

      Attributes attrs = _createAttributeSet(nc, bindType, ctxIndex);
      // Now do the bind.....
      String bindCN = nc.id+nc.kind+_factory.getIndex();
      attrs.put("binding", bindCN);
      if (bindType == 1) {
        String ctxRef = _factory._orb.object_to_string(context);
        attrs.put(new BasicAttribute("corbaIor", ctxRef));
        _currentCtx.bind(_bindingName(bindCN),null, attrs);
        return;
      }

      DirContext existingCtx = null;
      Object existingCtxAttr = null;

      // The subtree search runs before the index test, and check is false, so index 0 is searched
      // like any other value.
      if ((existingCtx = _searchSubTree(ctxIndex, false)) != null && ctxIndex != 1) {
        // This is a Link.....
        attrs.put(new BasicAttribute("linkref", Integer.toString(ctxIndex)));
        // A link stores the target index in linkref and drops ctxindex, so only the target entry
        // answers a ctxindex search for that index.
        attrs.remove("ctxindex");
        // Here we need to update the parent attribute of the linked to node to point to this current one.
        if (_isRoot(ctxIndex)) {
          String ctxRef = "";
          if (context != null) ctxRef = _factory._orb.object_to_string(context);

          ModificationItem[] itemArr = new ModificationItem[2];

          itemArr[0] =  new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                  new BasicAttribute("corbaIor", ctxRef));

          itemArr[1] =  new ModificationItem(DirContext.ADD_ATTRIBUTE,
                  new BasicAttribute("parentctxindex", Integer.toString(_ctxIndex)));
          try {
            if (ctxIndex == 2)
              _factory._rootCtx.modifyAttributes("Binding=NameSpaceRoot", itemArr);
            else
              _factory._nsRootCtx.modifyAttributes("binding="+ctxIndex, itemArr);
          } catch (AttributeInUseException attE) {
          }
        }
      } else {
        String ctxRef = "";
        if (context != null) ctxRef = _factory._orb.object_to_string(context);
        attrs.put(new BasicAttribute("corbaIor", ctxRef));

      }

      _currentCtx.createSubcontext(_bindingName(bindCN), attrs);

    } catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (NameAlreadyBoundException abEx) {
      throw new AlreadyBound();
    } catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new CannotProceed();
    }
  }

  /**
   * An existing entry must have ctxtype 3 or 1, otherwise NotFound(not_context) is thrown. The
   * entry is then removed through unbind and recreated through bind_context. Both re-run
   * _checkCurrentCtx and take this object's lock, which Java's reentrant monitors allow.
   * AlreadyBound from the recreate step is reported as CannotProceed.
   */
  public synchronized void rebind_context(NameComponent nc, NamingContext context, int bindType)
      throws NotFound, CannotProceed, InvalidName
  {
    if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";
    SoftCache.removeResultFromCache(_ctxIndex, nc.id, nc.kind);
    try {
      _checkCurrentCtx(0);
      // Check for Null type....
      if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";

      SearchControls sCtrls = new SearchControls();
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      NamingEnumeration searchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", sCtrls);

      int ctxIndex = 0;
      if (searchRs.hasMore()) {
        SearchResult sRs = (SearchResult) searchRs.next();
        Attributes sAttr = sRs.getAttributes();
        int ctxType = Integer.parseInt((String)sAttr.get("ctxtype").get());

        // The nested tests reject every ctxtype except 3 and 1.
        if (ctxType != 3) {
          if (ctxType != 1) {
            NameComponent resName[] = new NameComponent[1];
            resName[0] = nc;

            NotFound nF = new NotFound(NotFoundReason.not_context, resName);
            throw nF;
          }
        }

        try {
          unbind(nc);
        } catch (NotFound e) {
          // Don't care if it wasn't there anyways; we're unconditionally rebinding!
        }

        // Now do the bind.....
        try {
          bind_context(nc, context, bindType);
        } catch (AlreadyBound e) {
          throw new CannotProceed();
        }
      } else {
        try {
          bind_context(nc, context, bindType);
        } catch (AlreadyBound e) {
          throw new CannotProceed();
        }
      }
    }  catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new CannotProceed();
    }
  }

  /**
   * Calls resolve with an empty component only for its side effect of activating the cluster.
   * InvalidName is the expected outcome and is logged as success. A normal return is also
   * accepted, and any other exception becomes CannotProceed.
   */
  private void _activateCluster(Cluster clusterServ) throws CannotProceed {
    try {
      clusterServ.resolve(new NameComponent("", ""));
    } catch (InvalidName ivEx) {
      // Invalid Name is ignored, here we are explicitly activating the cluster.
      // Activating the cluster sets up the load balance algorithm....
      // Here we are explicitly calling resolve results in InvalidName exception of course
      if (LOG._logLevel >= 7)
        LOG.debug("JNDIContext._activateCluster: cluster activated");
    } catch (Exception ex) {
      // If it is any other exception than InvalidName we want to set it so.
      CannotProceed cp = new CannotProceed();
      throw cp;
    }
  }

  /**
   * Reads criteriontype from the _lookupCtx entry with that ctxindex and maps it to a name through
   * Schema.CRITERION_NAME_MAP. It gets the matching factory from the criterion manager and
   * installs a criterion on the ClusterImpl servant. When no entry matches, nothing is changed.
   * Any failure, such as an index outside the map or a servant of another class, becomes
   * CannotProceed.
   */
  private void _setClusterCriterion(Cluster clusterServ, int ctxIndex) throws CannotProceed {
    try {
      SearchControls sCtrls = new SearchControls();
      sCtrls.setReturningAttributes(null);
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      NamingEnumeration searchRs = _factory._lookupCtx.search("", "(ctxindex="+ctxIndex+")", sCtrls);
      if (searchRs.hasMore()) {
        SearchResult sRs = (SearchResult) searchRs.next();
        Attributes sAttr = sRs.getAttributes();
        int criterionId = Integer.parseInt((String)sAttr.get("criteriontype").get());

        // Map the criterionId from schema *int* to schemaUtil *String*
        String criterionTypeStr = Schema.CRITERION_NAME_MAP[criterionId];

        // Get the servant behind the cluster reference
        Servant serv = _factory.getBaseFactory().clusterPOA().reference_to_servant(clusterServ);

        // Get a criterion from the manager using the criterionTypeStr
        CriterionFactory criterionFact = _factory.getBaseFactory().criterionManager().get_criterion(criterionTypeStr);

        // Lookup in hashtable to see if one already exists.  If one does then dont recreate it.
        Criterion criterion = (Criterion) _clusterServs.get(serv);
        // The criterion factory is fetched even when a criterion is reused; it is only called when
        // this servant has no criterion yet.
        if (criterion == null) {
          criterion = criterionFact.create(clusterServ);
          _clusterServs.put(serv, criterion);
        }
        // Get the servant and use it to set the criterion
        ClusterImpl clusterServImpl = (ClusterImpl) serv;
        clusterServImpl.setCriterion(criterion);
      }
    } catch (Exception ex) {
      CannotProceed cp = new CannotProceed();
      throw cp;
    }
  }

  /**
   * Turns a cluster reference into one selected member. For bindTypePtr[0] -2, it activates the
   * cluster, calls select and sets the type to 0. For -1, it also inspects the cluster's directory
   * entry and installs the criterion for ctxIndexStr before selecting. Any other type returns obj
   * unchanged. Empty from select becomes NotFound; every other failure becomes CannotProceed.
   */
  private org.omg.CORBA.Object _trySelectFromCluster(DirContext ctx, int[] bindTypePtr, org.omg.CORBA.Object obj, String ctxIndexStr) throws CannotProceed, NotFound
  {
    if (LOG._logLevel >= 7)
      LOG.debug("JNDIContext._trySelectFromCluster: Entered w/ bindType = "+bindTypePtr[0]);

    org.omg.CORBA.Object refObj = obj;
    try {
      if (bindTypePtr[0] == -2) {
        Cluster clusterServ = ClusterHelper.narrow(refObj);

        // Need to activate cluster explicitly
        this._activateCluster(clusterServ);

        // Call select() on the reference and return the selected reference
        refObj = clusterServ.select();
        bindTypePtr[0] = 0;
      } else if (bindTypePtr[0] == -1) {
        Cluster clusterServ = ClusterHelper.narrow(refObj);

        // Need to activate cluster explicitly
        this._activateCluster(clusterServ);

        // Only the first binding under the cluster entry is examined; its corbaIor is read for the
        // debug log, and the enumeration is closed once it has been read.
        NamingEnumeration ctxSearchRs = ctx.listBindings("");
        if (ctxSearchRs.hasMore()) {
          Binding bndng = (Binding) ctxSearchRs.next();
          if (LOG._logLevel >= 7)
            LOG.debug("JNDIContext._trySelectFromCluster: got binding "+bndng.getName());
          Attributes sAttr = ctx.getAttributes(bndng.getName());
          bindTypePtr[0] = 0;
          if (LOG._logLevel >= 7)
            LOG.debug("JNDIContext._trySelectFromCluster: got corbaIor"+(String)sAttr.get("corbaIor").get());

          ctxSearchRs.close();
        }

        // Here we need to update the criterion with the location.....
        // So the criterion has to be set.
        this._setClusterCriterion(clusterServ, Integer.parseInt(ctxIndexStr));

        // Call select() on the reference and return the selected reference
        refObj = clusterServ.select();
      }
    } catch (Empty empty) {
      NotFound nf = new NotFound();
      throw nf;
    } catch (Exception ex) {
      CannotProceed cp = new CannotProceed();
      throw cp;
    }

    return refObj;
  }

  /**
   * Reads the attributes of ctx itself. When corbaIor is present, ctxindex and ctxtype must also
   * be present, because a missing one ends in CannotProceed. Without corbaIor, a linkref is
   * followed by searching the whole tree for the live entry with that ctxindex, and that entry's
   * attributes are used instead. Null out-arrays are skipped. The method returns null when neither
   * attribute leads to an IOR.
   */
  private org.omg.CORBA.Object _resolveFromLocalContext(DirContext ctx, NameComponent nc, int[] bindTypePtr, int[] ctxIndexPtr)
      throws NotFound, CannotProceed, InvalidName
  {
    org.omg.CORBA.Object resObj = null;
    try {
      Attributes attrs = ctx.getAttributes("");

      Attribute corbaIor = attrs.get("corbaIor");

      if (corbaIor != null) {
        String objRef = (String) corbaIor.get();
        String ctxIndex = (String)attrs.get("ctxindex").get();
        String bindType = (String)attrs.get("ctxtype").get();

        if (objRef != null) {
          if (bindTypePtr != null) bindTypePtr[0] = Integer.parseInt(bindType);
          if (ctxIndexPtr != null) ctxIndexPtr[0] = Integer.parseInt(ctxIndex);

          resObj = _factory._orb.string_to_object(objRef);
        }
      } else {
        Attribute linkref = attrs.get("linkref");
        if (linkref != null) {
          String refCtxIndex = (String) linkref.get(0);
          SearchControls sCtrls = new SearchControls();
          sCtrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
          NamingEnumeration searchRs = _factory._rootCtx.search("", "(&(ctxindex="+refCtxIndex+")(deleted=0))", sCtrls);

          if (searchRs.hasMore()) {
            SearchResult sRs = (SearchResult) searchRs.next();
            Attributes sAttr = sRs.getAttributes();

            String objRef = (String) sAttr.get("corbaIor").get(0);
            String ctxIndex = (String)sAttr.get("ctxindex").get();
            String bindType = (String)sAttr.get("ctxtype").get();

            if (bindTypePtr != null) bindTypePtr[0] = Integer.parseInt(bindType);
            if (ctxIndexPtr != null) ctxIndexPtr[0] = Integer.parseInt(ctxIndex);

            searchRs.close();

            resObj = _factory._orb.string_to_object(objRef);
          }
        }
      }
    }  catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (Exception e) {
      throw new CannotProceed();
    }
    return resObj;
  }

  /**
   * Resolves through resolveWithIndex on this context, then replaces cluster references with a
   * selected member. bindType and ctxIndex must be non-null arrays, because both are read
   * directly. A NamingException or other exception during selection is only printed, and the
   * unselected reference from resolveWithIndex is returned.
   */
  public org.omg.CORBA.Object resolve(NameComponent nc, int[] bindType, int[] ctxIndex)
      throws NotFound, CannotProceed, InvalidName
  {
    DirContext resolvedCtx = null;
    org.omg.CORBA.Object resObj = null;

    resObj = this.resolveWithIndex(0, nc, bindType, ctxIndex);
    try {
      switch (bindType[0]) {
        case -2: {
          // The original type is copied into a local array for the selection, while the caller's
          // bindType[0] is reset to 0, since the returned member is a plain object.
          int[] bType = new int[1];
          bType[0] = bindType[0];
          if (bindType != null) bindType[0] = 0;
          resObj = _trySelectFromCluster(null, bType, resObj, null);
        } break;
        case -1: {
          // The cluster's own directory entry is found under _clusterCtx by the context index that
          // resolveWithIndex reported, e.g. binding=5 for index 5.
          resolvedCtx = (DirContext)_factory._clusterCtx.lookup("binding="+ctxIndex[0]);
          int[] bType = new int[1];
          bType[0] = bindType[0];
          if (bindType != null) bindType[0] = 0;
          resObj = _trySelectFromCluster(resolvedCtx, bType, resObj, Integer.toString(ctxIndex[0]));
        } break;
      }
    } catch (NotFound nf) {
      // NotFound from selection carries no name details, so missing_node and the requested
      // component are filled in before rethrowing.
      nf.why = NotFoundReason.missing_node;
      nf.rest_of_name = new NameComponent[1];
      nf.rest_of_name[0] = nc;
      throw nf;
    } catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (NamingException nEx) {
      nEx.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return resObj;
  }

  /**
   * A ctxIndex of 0 means this context. A cache hit returns without touching the directory. On a
   * miss, the target context is searched one level down for a live entry with this id and kind.
   * Its ctxtype, corbaIor and ctxindex or linkref then decide the result and the out-values. Every
   * result that is not null is cached before returning.
   */
  public org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent nc, int[] bindType, int[] resolvedCtxIndex)
      throws NotFound, CannotProceed, InvalidName
  {
    // Left false, so the cache trace messages below are never logged.
    boolean traceResolveCache = false;

    // Replaced before the cache lookup so that the cache key uses the real index, not 0.
    if (ctxIndex == 0) ctxIndex = _ctxIndex;

    if (LOG._logLevel >= 7)
      LOG.debug("JNDIContext.resolveWithIndex: Entered w/ contextIndex = "+ctxIndex);

    if ((nc.kind == null) || ("".equals(nc.kind))) {
        nc.kind = "VisiNamingNULL";
    }

    org.omg.CORBA.Object resObj = SoftCache.getFromCache(ctxIndex, nc, bindType, resolvedCtxIndex);
    if (resObj != null) {
      if (traceResolveCache)
        LOG.debug("JNDIContext.resolveWithIndex: Leaving with Cached data for "+ctxIndex+": "+nc.id+"."+nc.kind);
      return resObj;
    } else if (traceResolveCache)
      LOG.debug("JNDIContext.resolveWithIndex: Querying JNDI for "+ctxIndex+": "+nc.id+"."+nc.kind);

    String ior = null;
    String oid = null;
    int bType = -3;
    
    try {

      if (nc.id == null) {
	  throw new InvalidName();
      }

      _checkCurrentCtx(ctxIndex);

      DirContext resolvedCtx = null;
      SearchControls ctxSearchCtrl = new SearchControls();
      ctxSearchCtrl.setReturningAttributes(null);
      ctxSearchCtrl.setSearchScope(SearchControls.ONELEVEL_SCOPE);

      // Entries marked deleted=1 by flush are excluded, so flushed bindings resolve as missing.
      NamingEnumeration ctxSearchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", ctxSearchCtrl);
      if (ctxSearchRs.hasMore()) {
        SearchResult sRs = (SearchResult) ctxSearchRs.next();
        Attributes sAttr = sRs.getAttributes();

        if (LOG._logLevel >= 7)
          LOG.debug("JNDIContext.resolveWithIndex: ctxSearchRs = "+sRs.toString());
        
        BasicAttribute bAttr = (BasicAttribute) sAttr.get("corbaIor");
        if (bAttr != null) {
          ior = (String) bAttr.get();
        } else {
          if (LOG._logLevel >= 7)
            LOG.debug("JNDIContext.resolveWithIndex: null corbaIor attr");        
        }

        // -3 matches no case in the switch below, so an entry without ctxtype ends in the default
        // branch.
        bType = -3;
        bAttr = (BasicAttribute) sAttr.get("ctxtype");
        if (bAttr != null) {
          bType = Integer.parseInt((String)bAttr.get());
        } else {
          if (LOG._logLevel >= 7)
            LOG.debug("JNDIContext.resolveWithIndex: null ctxtype attr");        
        }
        
        BasicAttribute bAttrIndex = (BasicAttribute) sAttr.get("ctxindex");
        BasicAttribute bAttrLink  = (BasicAttribute) sAttr.get("linkref");
        // ctxindex takes priority; link entries written by bind_context have no ctxindex, so oid
        // then comes from linkref and names the linked-to context.
        if (bAttrIndex != null) {
          oid = (String) bAttrIndex.get();
        } else if (bAttrLink != null) {
          oid = (String) bAttrLink.get();
        } else {
          if (LOG._logLevel >= 7)
            LOG.debug("JNDIContext.resolveWithIndex: null oidStr");            
        }    

        if (LOG._logLevel >= 7)
          LOG.debug("JNDIContext.resolveWithIndex: got corbaIor = "+ior+" bindType = "+bType+" oidStr = "+oid);            

        switch (bType) {
          case 0:
          case 1:
          case -2:
            if (bindType != null) bindType[0] = bType;
            // These types carry no context index, so -1 is reported.
            if (resolvedCtxIndex != null) resolvedCtxIndex[0] = -1;
            resObj = _factory._orb.string_to_object(ior);
            break;

          case -1:
            if (bindType != null) bindType[0] = bType;
            if (resolvedCtxIndex != null) resolvedCtxIndex[0] = Integer.parseInt(oid);
            resObj = _factory._orb.string_to_object(ior);
            break;

          case 3: {
            if (bindType != null) bindType[0] = bType;
            if (resolvedCtxIndex != null) resolvedCtxIndex[0] = Integer.parseInt(oid);

            // Context entries are not rebuilt from the stored IOR: a fresh reference is made whose
            // object id is the decimal index text, e.g. "12", matching the form bind_context
            // parses back with reference_to_id.
            resObj = _factory.getBaseFactory().contextPOA().create_reference_with_id(
                oid.getBytes(), "IDL:omg.org/CosNaming/NamingContextExt:1.0");
          } break;

          default:
            throw new CannotProceed();
        }
      } else {
        throw new NameNotFoundException();
      }

    } catch (NameNotFoundException nFEx ) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
      throw nF;
    } catch (CannotProceedException cPEx) {
      throw new CannotProceed();
    } catch (InvalidNameException iNEx) {
      throw new InvalidName();
    } catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new CannotProceed();
    } catch (Exception e) {
      e.printStackTrace();
      throw new CannotProceed();
    }

    // The cache stores "X" as the id for types without a context index and the real index text for
    // -1 and 3.
    String oidStr = null;
    if (bType == 0 ||
            bType == 1 ||
            bType == -2) {
      oidStr = "X";
    } else if (bType == -1 ||
            bType == 3) {
      oidStr = oid;
    }

    // Nothing is cached when resObj is null, so the next call queries the directory again.
    if (oidStr != null && resObj != null)
      SoftCache.placeResultIntoCache(ctxIndex, nc.id, nc.kind, bType, oidStr, resObj);

    return resObj;
  }

  /**
   * Unlike resolve, this returns the cluster reference itself rather than a selected member, after
   * activating it and installing its criterion. A binding of any other type gives
   * ClusterNotFound(not_cluster_context), and a missing name gives ClusterNotFound(missing_node).
   */
  public synchronized org.omg.CORBA.Object resolveCluster(NameComponent nc)
      throws ClusterNotFound, CannotProceed, InvalidName
  {
    org.omg.CORBA.Object resObj = null;
    try {

      int[] bindType = new int[1];
      int[] resolvedCtxIndex = new int[1];
      resObj = this.resolveWithIndex(_ctxIndex, nc, bindType, resolvedCtxIndex);

      if (bindType[0] == -2 ||
          bindType[0] == -1) {

        Cluster clusterServ = ClusterHelper.narrow(resObj);
        // Need to activate cluster explicitly
        this._activateCluster(clusterServ);

        this._setClusterCriterion(clusterServ, resolvedCtxIndex[0]);
      } else {
        NameComponent resName[] = new NameComponent[1];
        resName[0] = nc;

        ClusterNotFound clusterNF = new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, resName);
        throw clusterNF;
      }
    } catch (NotFound nf) {
      NameComponent resName[] = new NameComponent[1];
      resName[0] = nc;

      ClusterNotFound clusterNF = new ClusterNotFound(ClusterNotFoundReason.missing_node, resName);
      throw clusterNF;

    }

    return resObj;
  }

  /**
   * The cache entry is evicted before the directory is touched, so it is gone even if removal then
   * fails. The first live match is removed from the directory outright, unlike flush, which only
   * marks entries deleted. NotFound is not a NamingException, so it passes through the handler
   * unchanged.
   */
  public synchronized void unbind(NameComponent nc)
      throws NotFound, CannotProceed, InvalidName
  {
    if (LOG._logLevel >= 7)
      LOG.debug("JNDIContext.unbind(..): Removing binding = "+nc.id+" from Context = "+_ctxIndex);

    // Check for Null type....
    if ((nc.kind == null) || ("".equals(nc.kind))) nc.kind = "VisiNamingNULL";

    // Remove Cache entry  ....
    SoftCache.removeResultFromCache(_ctxIndex, nc.id, nc.kind);

    try {
      _checkCurrentCtx(0);

      SearchControls sCtrls = new SearchControls();
      sCtrls.setReturningAttributes(new String[]{});
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

      NamingEnumeration searchRs = _currentCtx.search("", "(&(nameid="+_escapeFilterValue(nc.id)+")(namekind="+_escapeFilterValue(nc.kind)+")(deleted=0))", sCtrls);
      SearchResult sRs = null;
      if (searchRs.hasMore()) {
        sRs = (SearchResult) searchRs.next();
        _currentCtx.unbind(sRs.getName());
      } else {
        NameComponent resName[] = new NameComponent[1];
        resName[0] = nc;

        NotFound nF = new NotFound(NotFoundReason.missing_node, resName);
        throw nF;
      }
    } catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new CannotProceed();
    }
  }

  /**
   * Any live child entry makes this throw NotEmpty. Otherwise the matching entry under _clusterCtx
   * (ctxtype -1) or _nsRootCtx (ctxtype 3) is removed, and then the lookup entry for this index.
   * Directory failures become the CORBA system exception PERSIST_STORE, because only NotEmpty is
   * declared.
   */
  public synchronized void destroy()
      throws NotEmpty
  {
    try {
      _checkCurrentCtx(0);

      SearchControls sCtrls = new SearchControls();
      sCtrls.setReturningAttributes(new String[]{});
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

      NamingEnumeration searchRs = _currentCtx.search("", "(deleted=0)", sCtrls);
      if (searchRs.hasMore()) {
        throw new NotEmpty();
      } else {
        // Unbind yourself from your parent.
        // This will help if this is a cluster context....
        Attributes attrs = _currentCtx.getAttributes("", new String[] { "ctxtype" });
        String cType = (String)attrs.get("ctxtype").get();

        if (cType.equals("-1")) {
          _factory._clusterCtx.unbind("binding="+(String)_currentCtx.getAttributes("").get("binding").get());
        } else if (cType.equals("3")) {
          _factory._nsRootCtx.unbind("binding="+(String)_currentCtx.getAttributes("").get("binding").get());
        }
        _factory._lookupCtx.destroySubcontext("ctxindex="+(_ctxIndex));
      }
    } catch (ContextNotEmptyException nEx) {
      throw new NotEmpty();
    } catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new org.omg.CORBA.PERSIST_STORE();
    }
  }

  /**
   * Gathers all live named bindings first, then splits them. The first min(how_many, total) go
   * into bl, filled from the last slot backwards; the rest go into rest in search order, and rest
   * is null when nothing is left. For example, five bindings A to E with how_many 2 give bl = [B,
   * A] and rest = [C, D, E].
   */
  public synchronized void list(int how_many, BindingListHolder bl, BindingListHolder rest)
  {
    try {
      _checkCurrentCtx(0);

      int len = 0;
      int bType = 0;
      BindingType bindDef = BindingType.nobject;
      String nameId = null;
      int i = 0;
      int totalNumBindings = 0;
      int retrievedNumBindings = 0;

      SearchControls sCtrls = new SearchControls();
      sCtrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

      NamingEnumeration searchRs = null;
      // The flag picks the spelling of the empty-nameid test that the driver accepts; both filters
      // otherwise require nameid and namekind to be present and deleted=0.
      if (_factory.isSunDriver)
        // Exclude bindings with an empty name id
        searchRs = _currentCtx.search("", "(&(!(nameid=\\NUL))(nameid=*)(namekind=*)(deleted=0))", sCtrls);
      else
        searchRs = _currentCtx.search("", "(&(!(nameid=))(nameid=*)(namekind=*)(deleted=0))", sCtrls);

      Vector bindVec = new Vector();
      while (searchRs.hasMore()) {
        totalNumBindings++;
        bindVec.addElement(searchRs.next());
      }
        
      // A negative count is treated as 0, which puts every binding into rest.
      if (how_many < 0) how_many = 0;
      retrievedNumBindings = totalNumBindings < how_many ? totalNumBindings : how_many; 
      bl.value = new org.omg.CosNaming.Binding[retrievedNumBindings];
      while (i < bindVec.size() && retrievedNumBindings != 0) {
        SearchResult sRs = (SearchResult) bindVec.elementAt(i);
        Attributes attrs = sRs.getAttributes();
        nameId = (String)attrs.get("nameid").get();
        String nameKind = (String)attrs.get("namekind").get();
        // The placeholder stored for an empty kind is turned back into "" before it is returned.
        if ("VisiNamingNULL".equals(nameKind)) nameKind = "";
        NameComponent[] nc = null;
        String ctxType = (String)attrs.get("ctxtype").get();
        bType = Integer.parseInt(ctxType);

        bindDef = BindingType.nobject;
        // ctxtype 3 or 1 is listed as a naming context, and every other value as an object.
        if (bType == 3 || 
            bType == 1) {
          bindDef = BindingType.ncontext;
        }

        nc = new NameComponent[1];
        nc[0] = new NameComponent(nameId, nameKind);
        ++i;
        // retrievedNumBindings doubles as a countdown index, which is why bl comes out in reverse
        // order.
        bl.value[--retrievedNumBindings] = new org.omg.CosNaming.Binding(nc, bindDef);
      }

      if ((totalNumBindings - how_many) > 0) {
        rest.value = new org.omg.CosNaming.Binding[totalNumBindings - how_many];

        len = 0;
        while (i < bindVec.size()) {
          SearchResult sRs = (SearchResult) bindVec.elementAt(i);
          Attributes attrs = sRs.getAttributes();

          nameId = (String)attrs.get("nameid").get();
          String nameKind = (String)attrs.get("namekind").get();
          if ("VisiNamingNULL".equals(nameKind)) nameKind = "";
          NameComponent[] nc = null;
          String ctxType = (String)attrs.get("ctxtype").get();
          bType = Integer.parseInt(ctxType);

          bindDef = BindingType.nobject;
          if (bType == 3 || 
              bType == 1) {
            bindDef = BindingType.ncontext;
          }

          nc = new NameComponent[1];
          nc[0] = new NameComponent(nameId, nameKind);
          ++i;
          rest.value[len++] = new org.omg.CosNaming.Binding(nc, bindDef);
        }
      } else {
        rest.value = null;
      }
    } catch (NamingException nEx) {
      nEx.printStackTrace();
      throw new org.omg.CORBA.PERSIST_STORE();
    } catch (Exception e) {
      e.printStackTrace();
      throw new org.omg.CORBA.PERSIST_STORE();
    }
  }

  public String getOID() {
      // Returns the context index as decimal text.
      return new String(_ctxIndex+"");
  }

  /**
   * Soft-deletes this context's children by setting deleted=1 on every entry anywhere under the
   * root whose parentctxindex equals this index. The id/kind searches and list filter on
   * deleted=0, so these bindings vanish from them, and from destroy's emptiness check, without
   * being removed. Errors are only printed.
   */
  public void flush() {
    try {
      _checkCurrentCtx(0);

      SearchControls sCtrls = new SearchControls();
      sCtrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      NamingEnumeration searchRs = _factory._rootCtx.search("", "(&(parentctxindex="+_ctxIndex+")(deleted=0))", sCtrls);

      Vector bindVec = new Vector();
      while (searchRs.hasMore()) {
        bindVec.addElement(searchRs.next());
      }

      SearchResult sRs = null;
      for (int i = 0; i<bindVec.size(); ++i) {
        sRs = (SearchResult) bindVec.elementAt(i);
        ModificationItem[] itemArr = new ModificationItem[1];
        itemArr[0] =  new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                new BasicAttribute("deleted", "1"));

        // Mark the binding as deleted
        _factory._rootCtx.modifyAttributes(sRs.getName(), itemArr);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns every name in this context whose stored IOR is equivalent to obj under _is_equivalent.
   * Names are formatted as id, or as id.kind when a real kind is present. Entries without
   * corbaIor, such as links, are skipped. A failure part-way keeps the names already collected,
   * and NotFound is thrown only when none were found.
   */
  public String[] getObjectNames(org.omg.CORBA.Object obj)
      throws NotFound, CannotProceed
  {
    ArrayList nameList = new ArrayList();

    try {
      _checkCurrentCtx(0);

      SearchControls ctrls = new SearchControls();
      ctrls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      ctrls.setReturningAttributes(new String[]{"nameid",
                                                "namekind",
                                                "corbaIor"});

      NamingEnumeration searchRs = _currentCtx.search("", "(deleted=0)", ctrls);
      while (searchRs.hasMore()) {
        SearchResult sRs = (SearchResult) searchRs.next();
        Attributes sAttr = sRs.getAttributes();

        Attribute iorAttr = sAttr.get("corbaIor");
        if (iorAttr == null) continue;
        String ref = (String)iorAttr.get();
        if (obj._is_equivalent(_factory._orb.string_to_object(ref))) {
          String id = (String)sAttr.get("nameid").get();
          String kind = (String)sAttr.get("namekind").get();
          // An empty kind or the placeholder kind is left out, so "svc" with no kind is reported
          // as svc, and with kind "obj" as svc.obj.
          if (kind == null || kind.length()==0 || "VisiNamingNULL".equals(kind)) {
            nameList.add(id);
          } else {
            nameList.add(id+"."+kind);
          }
        }
      }
    } catch (Exception ex) {
      if (LOG._logLevel >= 7)
        ex.printStackTrace();
    }

    String[] nl = new String[0];
    if (nameList.size()==0)
      throw new NotFound();

    nl = new String[nameList.size()];

    nameList.toArray(nl);
    return nl;
  }
}
