/*
 * Keeps a CORBA naming service's contexts and clusters as entries in a directory reached through
 * JNDI, using LDAP-style names and search filters. The constructor opens the directory and caches
 * static DirContext handles for a lookup area keyed by ctxindex, the namespace area and its
 * cluster area; createNSRootContext later adds the namespace root handle. New contexts and
 * clusters take a number from a counter entry through getIndex, then get one lookup entry and one
 * tree entry, and getEntry and getCtxType read them back through the lookup area. cleanup,
 * remove_stale_contexts and list_all_roots walk the tree to purge entries marked deleted, drop
 * dangling links and find root contexts. createNSRootContext must run before calls that use the
 * namespace root, and setBaseFactory before getClusters.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivatorHelper;
import org.omg.PortableServer.ServantManager;

/**
 * Directory-backed delegate; every directory handle it uses is static, so all instances share
 * whatever the most recent constructor and createNSRootContext stored.
 */
public class JNDIFactory
    implements NamingContextFactoryDelegate
{

    public void shutdown()
    {
    }

    public void finalize()
    {
    }

    /**
     * Installs a JNDIActivator as the servant manager of the given POA, so that POA can incarnate
     * naming contexts on demand.
     */
    public void registerActivator(POA poa, BaseFactory aFactory)
    {
        try
        {
            JNDIActivator jNDIActivator = new JNDIActivator(this, aFactory);
            // The activator is turned into a reference on the factory's root POA and narrowed to a
            // ServantActivator, which is the form set_servant_manager accepts; any failure here or
            // in installation is printed and swallowed.
            org.omg.CORBA.Object o = aFactory.rootPOA().servant_to_reference(jNDIActivator);
            ServantManager sm = ServantActivatorHelper.narrow(o);
            poa.set_servant_manager(sm);
        }
        catch(Exception e)
        {
            System.err.println(" Error : unable to install JNDI activator ");
            e.printStackTrace();
        }
    }

    /**
     * Maps an object id to a context delegate: the id bytes are read as decimal text, so an id of
     * "17" looks for the lookup entry ctxindex=17; a non-numeric id throws NumberFormatException
     * out of this method.
     */
    public NamingContextDelegate getEntry(byte id[])
        throws NotFound
    {
        String sId = new String(id);
        int ctxIndex = Integer.parseInt(sId);
        try
        {
            SearchControls searchConstraints = new SearchControls();
            // An empty attribute list makes the search return names only, since only the existence
            // of a match is tested.
            searchConstraints.setReturningAttributes(new String[0]);
            // Scope 1 is one-level: only direct children of the lookup area, where _storeLookup
            // writes one entry per index.
            searchConstraints.setSearchScope(1);
            NamingEnumeration searchResults = _lookupCtx.search("", "(ctxindex=" + ctxIndex + ")", searchConstraints);
            if(searchResults.hasMore())
            {
                SearchResult ctxEntry = (SearchResult)searchResults.next();
                return new JNDIContext(ctxIndex, this);
            } else
            {
                throw new NotFound();
            }
        }
        catch(NameNotFoundException e)
        {
            e.printStackTrace();
            // A missing lookup area is reported to CORBA callers as NotFound, like a missing
            // entry; any other directory error falls through to the null return.
            throw new NotFound();
        }
        catch(NamingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the delegate for index 2 without touching the directory; the namespace root entry is
     * assumed to exist already.
     */
    public NamingContextDelegate getNSRootContext()
    {
        try
        {
            return new JNDIContext(2, this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the namespace root entry binding=NameSpaceRoot with ctxindex 2 and its lookup entry,
     * or reuses it if present; in both cases _nsRootCtx is set, which later calls such as
     * getIndexForContext and cleanup rely on.
     */
    public synchronized NamingContextDelegate createNSRootContext()
    {
        try
        {
            // BasicAttributes(true) ignores case in attribute ids, matching how the directory
            // compares them.
            Attributes attrs = new BasicAttributes(true);
            Attribute objAttr = new BasicAttribute("objectClass", "namingObject");
            Attribute Attr = new BasicAttribute("ctxtype", "2");
            Attribute ctxindexAttr = new BasicAttribute("ctxindex", "2");
            Attribute isrootAttr = new BasicAttribute("isroot", "1");
            Attribute deletedAttr = new BasicAttribute("deleted", "0");
            attrs.put(objAttr);
            attrs.put(Attr);
            attrs.put(ctxindexAttr);
            attrs.put(isrootAttr);
            attrs.put(deletedAttr);
            attrs.put(new BasicAttribute("binding", "NameSpaceRoot"));
            _nsRootCtx = _rootCtx.createSubcontext("binding=NameSpaceRoot", attrs);
            // Runs only after a fresh create; on the already-bound path the lookup entry is
            // assumed to exist from the earlier create.
            _storeLookup(2, 2);
        }
        catch(NameAlreadyBoundException e)
        {
            try
            {
                _nsRootCtx = (DirContext)_rootCtx.lookup("binding=NameSpaceRoot");
            }
            catch(NamingException e1)
            {
                return null;
            }
        }
        catch(NamingException e)
        {
            return null;
        }
        catch(CannotProceed c)
        {
            return null;
        }
        return new JNDIContext(2, this);
    }

    /**
     * Hands out the next number from the counter entry cn=counter: the stored nsvalueint is raised
     * by one and written back, so a counter at 7 yields 8.
     */
    public synchronized String getIndex()
    {
        String indexAtt = null;
        int index = 0;
        try
        {
            Attributes origAttrs = _lookupCtx.getAttributes("cn=counter");
            indexAtt = (String)origAttrs.get("nsvalueint").get(0);
            index = Integer.parseInt(indexAtt) + 1;
            // A counter at 0 would give 1, so it jumps to 3; indexes 1 and 2 are never handed out,
            // and 2 is the namespace root's index.
            if(index == 1)
                index = 3;
            ModificationItem items[] = new ModificationItem[1];
            // Modification op 2 is REPLACE_ATTRIBUTE, overwriting the single counter value rather
            // than adding a second one.
            items[0] = new ModificationItem(2, new BasicAttribute("nsvalueint", Integer.toString(index)));
            _lookupCtx.modifyAttributes("cn=counter", items);
        }
        catch(NamingException e)
        {
            // If reading the counter fails, index is still 0 and "0" is returned; if only the
            // write fails, the incremented value is returned without being stored.
            e.printStackTrace();
        }
        return new String(String.valueOf(index));
    }

    /**
     * Allocates an index for a new context: lookup entry with ctxtype 1, then a tree entry with
     * ctxtype 3 under the namespace root; null is returned if either step throws CannotProceed.
     */
    public synchronized String getIndexForContext()
    {
        String indexAtt = null;
        int index = 0;
        try
        {
            // getIndex is synchronized on the same object, and Java monitors are reentrant, so
            // this nested call does not block.
            indexAtt = getIndex();
            index = Integer.parseInt(indexAtt);
            _storeLookup(index, 1);
            _createRoot(index, 3, _nsRootCtx);
        }
        catch(CannotProceed c)
        {
            return null;
        }
        return new String(String.valueOf(index));
    }

    /**
     * Same as getIndexForContext, but the lookup entry gets ctxtype 3 and the tree entry, with
     * ctxtype -1, goes under the cluster area.
     */
    public synchronized String getIndexForCluster()
    {
        String indexAtt = null;
        int index = 0;
        try
        {
            indexAtt = getIndex();
            index = Integer.parseInt(indexAtt);
            _storeLookup(index, 3);
            _createRoot(index, -1, _clusterCtx);
        }
        catch(CannotProceed c)
        {
            return null;
        }
        return new String(String.valueOf(index));
    }

    /**
     * Collects every cluster known to the directory into one Cluster array, from stringified IORs
     * and from entries in the cluster area.
     */
    public synchronized Cluster[] getClusters(POA rootPOA)
    {
        Cluster clusters[] = null;
        try
        {
            Vector iorList = new Vector();
            String ior = null;
            SearchControls searchConstraints = new SearchControls();
            searchConstraints.setReturningAttributes(new String[] {
                "corbaIor"
            });
            // Scope 2 is subtree, so matching entries at any depth under the namespace root are
            // found.
            searchConstraints.setSearchScope(2);
            NamingEnumeration searchResults = _nsRootCtx.search("", "(ctxtype=-2)", searchConstraints);
            Object clu;
            while(searchResults.hasMore()) 
            {
                SearchResult ctxEntry = (SearchResult)searchResults.next();
                // An entry lacking corbaIor makes get("corbaIor") return null and this line throw,
                // which ends the whole call in the outer catch with a null result.
                ior = (String)ctxEntry.getAttributes().get("corbaIor").get();
                if(ior != null)
                {
                    // The ORB comes from the base factory, so setBaseFactory must have been called
                    // first.
                    org.omg.CORBA.Object indCl = _baseFactory._orb.string_to_object(ior);
                    iorList.addElement(indCl);
                }
            }
            searchResults.close();
            NamingEnumeration searchResults1 = _clusterCtx.listBindings("");
            while(searchResults1.hasMore()) 
            {
                Binding clusterBinding = (Binding)searchResults1.next();
                // Each binding's ctxindex becomes an object id, such as "5" giving the bytes of
                // "5", so the reference points at the cluster POA's activator rather than a stored
                // IOR.
                String id = (String)_clusterCtx.getAttributes(clusterBinding.getName()).get("ctxindex").get();
                try
                {
                    // create_reference_with_id only makes a reference; no servant exists until a
                    // request arrives and the activator incarnates one.
                    clu = rootPOA.create_reference_with_id(id.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0");
                    iorList.addElement(clu);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            searchResults1.close();
            Enumeration e1 = iorList.elements();
            // Sized after both loops, so each reference collected gets one slot; if a narrow
            // throws, the partly filled array is returned.
            clusters = new Cluster[iorList.size()];
            for(int i = 0; e1.hasMoreElements(); i++)
            {
                clu = e1.nextElement();
                clusters[i] = ClusterHelper.narrow((org.omg.CORBA.Object)clu);
            }

        }
        catch(Exception e)
        {
            if(LOG._logLevel >= 7)
                LOG.debug("JNDIFactory.getClusters: got exception: " + e.toString());
        }
        return clusters;
    }

    /**
     * Same as registerActivator, but installs a JNDIClusterActivator for the POA that serves
     * cluster references.
     */
    public void registerActivatorForCluster(POA poa, BaseFactory aFactory)
    {
        try
        {
            JNDIClusterActivator jNDIClusterActivator = new JNDIClusterActivator(this, aFactory);
            org.omg.CORBA.Object o = aFactory.rootPOA().servant_to_reference(jNDIClusterActivator);
            ServantManager sm = ServantActivatorHelper.narrow(o);
            poa.set_servant_manager(sm);
        }
        catch(Exception e)
        {
            System.err.println("Error: unable to install JNDI activator ");
            e.printStackTrace();
        }
    }

    /**
     * Returns the ctxtype text stored on the lookup entry for the index, or null when there is no
     * such entry or the search fails.
     */
    public synchronized String getCtxType(int ctxIndex)
    {
        try
        {
            SearchControls searchConstraints = new SearchControls();
            searchConstraints.setSearchScope(1);
            NamingEnumeration searchResults = _lookupCtx.search("", "(ctxindex=" + ctxIndex + ")", searchConstraints);
            String type;
            if(searchResults.hasMore())
            {
                SearchResult ctxEntry = (SearchResult)searchResults.next();
                type = (String)ctxEntry.getAttributes().get("ctxtype").get();
                return type;
            } else
            {
                return null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Purges deleted entries through cleanup first, then removes link entries whose linkref names
     * an index that no longer has an entry or whose entry is marked deleted=2; the returned vector
     * always holds the single Integer 0.
     */
    public synchronized Vector remove_stale_contexts()
    {
        cleanup();
        Vector staleList = new Vector();
        try
        {
            SearchControls searchCtls = new SearchControls();
            searchCtls.setSearchScope(2);
            NamingEnumeration searchResults = _rootCtx.search("", "(linkref=*)", searchCtls);
            while(searchResults.hasMore()) 
            {
                SearchResult ctxEntry = (SearchResult)searchResults.next();
                String nsid = (String)ctxEntry.getAttributes().get("linkref").get();
                // The link's target is searched across the whole namespace area, reusing the
                // subtree controls.
                NamingEnumeration results2 = _rootCtx.search("", "(ctxindex=" + nsid + ")", searchCtls);
                if(!results2.hasMore())
                {
                    // No entry carries the linked index any more, so the link itself is destroyed
                    // and the loop moves on.
                    _rootCtx.destroySubcontext(ctxEntry.getName());
                    continue;
                }
                SearchResult ctxEntry2 = (SearchResult)results2.next();
                String deleted = (String)ctxEntry2.getAttributes().get("deleted").get();
                if(deleted.equals("2"))
                    _rootCtx.destroySubcontext(ctxEntry.getName());
            }
        }
        catch(Exception ne)
        {
            ne.printStackTrace();
        }
        staleList.addElement(new Integer(0));
        return staleList;
    }

    /**
     * Deletes an entry and everything below it, children first, since a directory delete works
     * only on leaf entries.
     */
    private void _rdelete(String aString)
    {
        try
        {
            for(NamingEnumeration ne = _rootCtx.list(aString); ne.hasMore();)
            {
                // NameClassPair.toString gives "name: class", so the part before the first colon
                // is the child's relative name.
                String entryName = new String(ne.next().toString());
                StringTokenizer st = new StringTokenizer(entryName, ":");
                entryName = st.nextToken();
                _rdelete(entryName + "," + aString);
            }

            _rootCtx.unbind(aString);
        }
        catch(Exception ne)
        {
            ne.printStackTrace();
        }
    }

    /**
     * Clears the isroot flag of nodes reachable from init in graphTbl; init keeps its flag, and
     * reaching index 2 or a node with no record of its own stops the walk.
     */
    private void _traverse(String init, String current)
    {
        RecordObj record = (RecordObj)graphTbl.get(current);
        if(record == null)
            return;
        if(!init.equals(current) && current.equals("2"))
            return;
        if(!init.equals(current))
        {
            // The flag is cleared before the loop below tests it, so a demoted node's own children
            // are not visited; from init the walk goes one level down.
            record.isroot = 0;
            graphTbl.put(current, record);
        }
        Vector list = record.childList;
        for(int i = 0; i < list.size(); i++)
        {
            String child = (String)list.elementAt(i);
            // Skipping init guards against a child that points back at the starting node.
            if(!child.equals(init) && record.isroot == 1)
                _traverse(init, child);
        }

    }

    /**
     * Finds root contexts: index 2, entries with no parent, and parents not reached from another
     * root in graphTbl; on error the result may be null.
     */
    public String[] list_all_roots()
    {
        String nr_root[] = null;
        try
        {
            SearchControls searchCtls = new SearchControls();
            searchCtls.setSearchScope(2);
            // Only entries flagged isroot=1 with ctxtype 1 are considered.
            NamingEnumeration searchResults = _rootCtx.search("", "(&(isroot=1)(ctxtype=1))", searchCtls);
            int count = 0;
            Hashtable nroots = new Hashtable();
            // The namespace root's index is always included in the result.
            nroots.put("2", "2");
            // graphTbl is rebuilt each call, as a map from parent index to a RecordObj listing its
            // child indexes.
            graphTbl = new Hashtable();
            while(searchResults.hasMore()) 
            {
                SearchResult result = (SearchResult)searchResults.next();
                Attributes attrs = result.getAttributes();
                try
                {
                    // parentctxindex may hold several values; an entry with two parents is added
                    // to both parents' child lists.
                    NamingEnumeration ch = attrs.get("parentctxindex").getAll();
                    String ctxIndex = (String)attrs.get("ctxindex").get();
                    while(ch.hasMore()) 
                    {
                        String parentIndex = (String)ch.next();
                        RecordObj rec = null;
                        if(!graphTbl.containsKey(parentIndex))
                        {
                            rec = new RecordObj();
                            rec.childList = new Vector();
                        } else
                        {
                            rec = (RecordObj)graphTbl.get(parentIndex);
                        }
                        rec.childList.addElement(ctxIndex);
                        graphTbl.put(parentIndex, rec);
                    }
                }
                catch(Exception ne)
                {
                    // entry without parents: a root by itself
                    String ctxIndex = (String)attrs.get("ctxindex").get();
                    int nsIdInt = Integer.parseInt(ctxIndex);
                    // Only positive indexes count, so the -1 used by cluster entries is never
                    // returned as a root.
                    if(nsIdInt > 0)
                        nroots.put(ctxIndex, ctxIndex);
                }
            }
            // A node already demoted by an earlier traversal is skipped, so the result can depend
            // on Hashtable key order when parents link to each other.
            for(Enumeration e2 = graphTbl.keys(); e2.hasMoreElements();)
            {
                String ctxIndex = (String)e2.nextElement();
                RecordObj record = (RecordObj)graphTbl.get(ctxIndex);
                if(record.isroot == 1)
                    _traverse(ctxIndex, ctxIndex);
            }

            for(Enumeration e2 = graphTbl.keys(); e2.hasMoreElements();)
            {
                String ctxIndex = (String)e2.nextElement();
                RecordObj record = (RecordObj)graphTbl.get(ctxIndex);
                if(record.isroot == 1)
                    nroots.put(ctxIndex, ctxIndex);
            }

            Enumeration e3 = nroots.keys();
            // Hashtable keys are unordered, so the root indexes come back in no fixed order.
            nr_root = new String[nroots.size()];
            while(e3.hasMoreElements())
            {
                nr_root[count++] = (String)e3.nextElement();
            }

        }
        catch(Exception ne)
        {
            ne.printStackTrace();
        }
        return nr_root;
    }

    public void cleanup()
    {
        _cleanup("");
    }

    /**
     * Post-order walk of the namespace root subtree below dn, given as a relative name such as
     * "binding=5,binding=3"; children are handled before their parent so a parent is never removed
     * first.
     */
    public void _cleanup(String dn)
    {
        try
        {
            String aString = new String();
            NamingEnumeration ne;
            for(ne = _nsRootCtx.list(dn); ne.hasMore();)
            {
                aString = new String(ne.next().toString());
                StringTokenizer st = new StringTokenizer(aString, ":");
                aString = st.nextToken();
                String nString = aString;
                if(!dn.equalsIgnoreCase(""))
                    nString = aString + "," + dn;
                _cleanup(nString);
                Attributes attr = _nsRootCtx.getAttributes(nString);
                Attribute del = attr.get("deleted");
                if(del != null)
                {
                    int d = Integer.parseInt((String)del.get(0));
                    // deleted=1 with ctxtype 0 is unbound; with any other type the entry is kept
                    // alive under a new top-level binding.
                    if(d == 1)
                    {
                        String tmpStr = (String)attr.get("ctxtype").get(0);
                        if(Integer.parseInt(tmpStr) == 0)
                        {
                            _nsRootCtx.unbind(nString);
                        } else
                        {
                            // move the context under a fresh binding and reset its name
                            ModificationItem items[] = new ModificationItem[3];
                            items[0] = new ModificationItem(2, new BasicAttribute("nameid", "VisiNamingNULL"));
                            items[1] = new ModificationItem(2, new BasicAttribute("namekind", "VisiNamingNULL"));
                            items[2] = new ModificationItem(2, new BasicAttribute("deleted", "0"));
                            _nsRootCtx.modifyAttributes(nString, items);
                            Attributes oldAttrs = _nsRootCtx.getAttributes(nString);
                            // The new binding takes a fresh number from the counter, so cleanup
                            // also advances it.
                            String cbinding = getIndex();
                            _nsRootCtx.createSubcontext("binding=" + cbinding, oldAttrs);
                            for(NamingEnumeration nes = _nsRootCtx.list(nString); nes.hasMore();)
                            {
                                String name = new String(nes.next().toString());
                                StringTokenizer stz = new StringTokenizer(name, ":");
                                name = stz.nextToken();
                                int comma = name.indexOf(",");
                                // Each child subtree is moved from the old entry to the new one
                                // before the old entry is unbound, which requires it to be a leaf.
                                _rcopy(name, nString, "binding=" + cbinding, _nsRootCtx);
                            }

                            _nsRootCtx.unbind(nString);
                        }
                    }
                    // d still holds the value read before the reset above, so an entry moved as 1
                    // is not also unbound here.
                    if(d == 2)
                        _nsRootCtx.unbind(nString);
                }
            }

        }
        catch(NamingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for null; any other value passes.
     */
    private boolean _validPassword(String password)
    {
        if(password == null)
            return false;
        return true;
    }

    /**
     * Creates the tree entry binding=<index> under the given parent, unless a direct child with
     * that ctxindex exists, so repeated calls make no duplicate.
     */
    private synchronized void _createRoot(int ctxIndex, int ctxType, DirContext root)
        throws CannotProceed
    {
        try
        {
            SearchControls searchConstraints = new SearchControls();
            searchConstraints.setReturningAttributes(new String[0]);
            searchConstraints.setSearchScope(1);
            NamingEnumeration searchResults = root.search("", "(ctxindex=" + ctxIndex + ")", searchConstraints);
            if(!searchResults.hasMore())
            {
                Attributes attrs = new BasicAttributes(true);
                Attribute objAttr = new BasicAttribute("objectClass", "namingObject");
                Attribute Attr = new BasicAttribute("ctxtype", Integer.toString(ctxType));
                Attribute Attr1 = new BasicAttribute("ctxindex", Integer.toString(ctxIndex));
                Attribute Attr2 = new BasicAttribute("deleted", "0");
                Attribute Attr3 = new BasicAttribute("isroot", "1");
                Attribute Attr4 = new BasicAttribute("binding", Integer.toString(ctxIndex));
                attrs.put(objAttr);
                attrs.put(Attr);
                attrs.put(Attr2);
                attrs.put(Attr3);
                attrs.put(Attr1);
                attrs.put(Attr4);
                root.createSubcontext("binding=" + ctxIndex, attrs);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CannotProceed();
        }
    }

    /**
     * Creates the lookup entry ctxindex=<index> holding objectClass, ctxtype and ctxindex, unless
     * one exists; getEntry and getCtxType find contexts through these entries.
     */
    private synchronized void _storeLookup(int ctxIndex, int ctxType)
        throws CannotProceed
    {
        try
        {
            SearchControls searchConstraints = new SearchControls();
            searchConstraints.setReturningAttributes(new String[0]);
            searchConstraints.setSearchScope(1);
            NamingEnumeration searchResults = _lookupCtx.search("", "(ctxindex=" + ctxIndex + ")", searchConstraints);
            if(!searchResults.hasMore())
            {
                Attributes attrs = new BasicAttributes(true);
                Attribute objAttr = new BasicAttribute("objectClass", "namingObject");
                Attribute Attr = new BasicAttribute("ctxtype", Integer.toString(ctxType));
                attrs.put(objAttr);
                attrs.put(Attr);
                attrs.put(new BasicAttribute("ctxindex", Integer.toString(ctxIndex)));
                _lookupCtx.createSubcontext("ctxindex=" + ctxIndex, attrs);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CannotProceed();
        }
    }

    /**
     * Moves the entry cbinding under oSubCtx to the same name under nSubCtx: the copy is made
     * first so the new parent exists, then descendants are moved recursively with their names
     * extended, then the now-empty original is unbound.
     */
    private void _rcopy(String cbinding, String oSubCtx, String nSubCtx, DirContext context)
        throws NamingException
    {
        Attributes oldAttrs = context.getAttributes(cbinding + "," + oSubCtx);
        context.createSubcontext(cbinding + "," + nSubCtx, oldAttrs);
        try
        {
            for(NamingEnumeration nes = context.list(cbinding + "," + oSubCtx); nes.hasMore();)
            {
                String name = new String(nes.next().toString());
                StringTokenizer st = new StringTokenizer(name, ":");
                name = st.nextToken();
                _rcopy(name + "," + cbinding, oSubCtx, nSubCtx, context);
            }

            context.unbind(cbinding + "," + oSubCtx);
        }
        catch(Exception e)
        {
            // A failure here leaves the new copy in place and the rest of the original subtree
            // unmoved.
            e.printStackTrace();
        }
    }

    public void setBaseFactory(BaseFactory baseFactory)
    {
        _baseFactory = baseFactory;
    }

    public BaseFactory getBaseFactory()
    {
        return _baseFactory;
    }

    /**
     * Adds or replaces criteriontype on the lookup entry for the id by rebinding it with its
     * object and merged attributes; all failures are silently ignored.
     */
    public void storeCriterion(String id, int crtType)
    {
        try
        {
            SearchControls searchConstraints = new SearchControls();
            // Null returning attributes means all attributes come back, so the rebind keeps the
            // entry's existing ones.
            searchConstraints.setReturningAttributes(null);
            searchConstraints.setSearchScope(1);
            NamingEnumeration searchResults = _lookupCtx.search("", "(ctxindex=" + id + ")", searchConstraints);
            if(searchResults.hasMore())
            {
                SearchResult ctxEntry = (SearchResult)searchResults.next();
                Attributes orig = ctxEntry.getAttributes();
                orig.put(new BasicAttribute("criteriontype", Integer.toString(crtType)));
                _lookupCtx.rebind(ctxEntry.getName(), ctxEntry.getObject(), orig);
                searchResults.close();
            }
        }
        catch(Exception e) { }
    }

    /**
     * Builds the JNDI environment from ORB properties, connects, and caches the static handles; a
     * failure is printed only at log level 7 or above, leaving the unset handles null.
     */
    JNDIFactory(String name, ORB orb)
    {
        graphTbl = null;
        isSunDriver = false;
        _baseFactory = null;
        try
        {
            // The ORB must be this broker's ORB class; a different one throws ClassCastException,
            // handled by the general catch.
            PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
            Hashtable env = new Hashtable();
            // A missing property makes trim or Hashtable.put throw, since Hashtable rejects null
            // values.
            env.put("java.naming.factory.initial", pm.getString("vbroker.naming.jndiInitialFactory").trim());
            env.put("java.naming.security.principal", pm.getString("vbroker.naming.loginName"));
            env.put("java.naming.security.credentials", pm.getString("vbroker.naming.loginPwd"));
            env.put("java.naming.security.authentication", pm.getString("vbroker.naming.jndiAuthentication"));
            env.put("java.naming.provider.url", pm.getString("vbroker.naming.jndiProviderURL"));
            if(env.get("java.naming.factory.initial").equals("com.sun.jndi.ldap.LdapCtxFactory"))
                isSunDriver = true;
            // Passes the ORB to the JNDI provider under the standard CORBA ORB property.
            env.put("java.naming.corba.orb", orb);
            _initialCtx = new InitialDirContext(env);
            _orb = orb;
            _name = name;
            JNDISchema nsSchema = new JNDISchema();
            nsSchema.create(_initialCtx);
            // The lookup and namespace areas sit directly under the initial context, and the
            // cluster area sits inside the namespace area.
            _lookupCtx = (DirContext)_initialCtx.lookup("cn=lookup");
            _rootCtx = (DirContext)_initialCtx.lookup("cn=NameSpace");
            _clusterCtx = (DirContext)_rootCtx.lookup("cn=ClusterRoot");
        }
        catch(NamingException ne)
        {
            if(LOG._logLevel >= 7)
                ne.printStackTrace();
        }
        catch(Exception e)
        {
            if(LOG._logLevel >= 7)
                e.printStackTrace();
        }
    }

    private String _name;
    ORB _orb;
    static DirContext _initialCtx;
    static DirContext _rootCtx;
    static DirContext _lookupCtx;
    static DirContext _clusterCtx;
    static DirContext _nsRootCtx;
    /**
     * Parent-index to RecordObj map, valid only during and after the last list_all_roots call.
     */
    Hashtable graphTbl;
    /**
     * Set true when the configured initial factory is the JDK's LDAP provider.
     */
    boolean isSunDriver;
    private BaseFactory _baseFactory;

    // Node of the context graph built by list_all_roots
    private class RecordObj
    {
        /**
         * Every parent starts as a root candidate until _traverse clears the flag.
         */
        public int isroot = 1;
        /**
         * Child ctxindex values as strings, in the order the search returned them.
         */
        Vector childList = null;
    }

}
