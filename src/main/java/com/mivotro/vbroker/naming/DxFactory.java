/*
 * Persists a CORBA naming service's context graph in a local Borland DataStore, and builds context
 * delegates, POA activators and cluster references from it. The constructor reads the login and
 * store-file properties from the ORB's property manager and converts an old-schema store over JDBC
 * when needed. It then wraps four tables: contexts (CTX_INDEX, CTX_TYPE), graph bindings
 * (PARENT_CTX_INDEX, TYPE, REFERENCE), a counter and cluster criteria. New contexts and clusters
 * get their number from getIndex and their row from storeContext; object ids carry that number as
 * decimal bytes, which getEntry parses back. list_all_roots marks visited contexts by rewriting
 * CTX_TYPE to 0, and the helpers it calls restore the table cursor so its own scan keeps its
 * place.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.TxManager;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.properties.PropertyManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivatorHelper;

public class DxFactory implements NamingContextFactoryDelegate {
    private String _name = null;
    ORB  _orb = null;
    /**
     * Index of the name-space root context. getNSRootContext and createNSRootContext use it,
     * list_all_roots lists it first, and getIndex never hands it out from a counter that starts at
     * 0.
     */
    private final int INIT_CTX_INDEX = 2;
    private final String CTX_TYPE    = "CTX_TYPE";

    /**
     * Graph table, one row per binding. For TYPE 3 rows, REFERENCE holds the decimal index of the
     * bound context, as remove_stale_contexts, traverseSubTree and hasNoParents all read it.
     */
    DxGraphTable   _graphTable = null;
    /**
     * Context table, one row per context. storeContext writes CTX_TYPE 1 for a plain context, 2
     * for the root and 3 for a cluster, and markVisited temporarily overwrites it with 0.
     */
    DxCtxTable     _ctxTable   = null;
    /**
     * Counter table: getIndex reads and bumps INDEX_VALUE in the row whose TYPE is "CTX_INDEX".
     */
    DxIndexTable   _indexTable = null;
    /**
     * Criterion table: storeCriterion adds one CRITERION_TYPE per CLUSTER_INDEX.
     */
    DxClusterTable _clusterTable = null;

    DataStore namingStore           = null;

    BaseFactory _baseFactory = null;

    /**
     * The ORB must be the broker's own ORB subclass, because the cast below is how the property
     * manager is reached. Any DataSetException in here ends as CannotProceed.
     */
    DxFactory (String name, ORB orb) throws CannotProceed {

        _name = name;
        //
        // Create datastore and persistance framework
        //

        TxManager txMgr =  null;
    
        PropertyManager propertyManager = null;
        String loginName = null;
        String loginPwd = null;
        String url = null;

        try {
      
            //
            // Retrieve login and datastore location properties
            //
            propertyManager =
                ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();

            // The same three values are used for the DataStore, the test connection and, when
            // needed, the JDBC conversion.
            loginName = propertyManager.getString(
                                                  "vbroker.naming.loginName");
            loginPwd = propertyManager.getString(
                                                 "vbroker.naming.loginPwd");
            url = 
                propertyManager.getString(
                                          "vbroker.naming.url");

            // Opening and closing the store here, with a TxManager attached, makes a bad file name
            // or login fail as CannotProceed before any table object is built.
            DataStore store = new DataStore();
            txMgr = new TxManager();
            store.setFileName(url);
            store.setUserName(loginName);
            store.setPassword(loginPwd);
            store.setTxManager(txMgr);
            //
            // Access the datastore
            //
            store.open();

            store.close();
      
            //
            // Check whether the store still uses the old schema
            //
            DataStoreConnection conn = new DataStoreConnection();
            conn.setFileName(url);
            conn.setUserName(loginName);
            conn.setPassword(loginPwd);
            conn.open();
            // A store with VBINS_INDEX_TBL still has the old schema. It is handed to convertSchema
            // before the table objects are created. The connection is closed first, so the conversion
            // opens its own JDBC connection to the same file.
            if (conn.tableExists("VBINS_INDEX_TBL")) {
                conn.close();
                _orb = orb;
                convertSchema(url, loginName, loginPwd);      
            }
            {
                //
                // create persistent table objects 
                //
                _graphTable = new 
                    DxGraphTable(orb, "VBINS_GRAPH_TBL");
         
                _ctxTable = new 
                    DxCtxTable(orb, "VBINS_CTX_TBL");
         
                // VBINS_META_TBL is the table that getIndex uses as the counter.
                _indexTable = new 
                    DxIndexTable(orb, "VBINS_META_TBL");
            
                _clusterTable = new
                    DxClusterTable(orb, "VBINS_CLUSTER_TBL");
            }
        } catch (DataSetException e) {

            // The DataSetException itself is not passed on; callers only see a bare CannotProceed.
            throw new CannotProceed();
        } catch (CannotProceed cp) {
            throw cp;
        }
        // _orb is also set here for stores that did not need conversion.
        _orb = orb;
     
    }

    //
    // Release the tables and shut down the datastore
    //
    public void finalize () {

        // The store is fetched through the graph table first, so all four wrappers are finalized
        // before that store is shut down.
        DataStore store = (DataStore)_graphTable.getTable().getStore();

        _graphTable.finalize();
        _ctxTable.finalize();
        _indexTable.finalize();
        _clusterTable.finalize();

        try {

            // Shutdown errors are only printed, so finalize never throws a DataSetException.
            store.shutdown();
        } catch (DataSetException e) {

            System.err.println( "Cannot properly shutdown datastore" );
        }
    }

    public void shutdown() {

        finalize();
    }

    public NamingContextDelegate getNSRootContext()
     {
        // Returns a delegate for index 2 without checking that its context row exists;
        // createNSRootContext is what writes that row.
        return new DxContext(INIT_CTX_INDEX, this); 
    }

    public NamingContextDelegate createNSRootContext ()
    {
        try {
            // Writes the root row with CTX_TYPE 2 only when index 2 has no row yet. A repeated
            // call keeps the existing row and still returns a delegate.
            storeContext(INIT_CTX_INDEX, 2);
        } catch (CannotProceed cp) {

            System.err.println("Cannot create name space root");
            // Null tells the caller that the root row could not be stored.
            return null;
        }

        return new DxContext(INIT_CTX_INDEX, this); 

    }

    //
    // Set the active row correctly after lookups are performed
    //

    synchronized private void restoreRowPos(TableDataSet table, int rowNo) 
    {

         try {
             // Called from finally blocks, so a failed move is only logged and never replaces the
             // caller's result or exception.
             table.goToRow(rowNo);
         } catch (DataSetException e) {
           
             System.err.println("DataSet exception during restore row position "
                                + e);
             e.printStackTrace();
         }
    }

    public void registerActivator(POA   poa,
                                  BaseFactory baseFactory)
    {
        try {
            // The activator becomes a reference on the root POA and is then installed as servant
            // manager of the given POA. Any exception is printed and swallowed, so the caller
            // cannot tell whether installation worked.
            DxActivator root_activator = new DxActivator(this, baseFactory);
            poa.set_servant_manager(ServantActivatorHelper.narrow
                                    (baseFactory.rootPOA().servant_to_reference(root_activator)));
        } catch (Exception e) {

            System.err.println(" Error : unable to install memory activator ");
            e.printStackTrace();
        }
    }

    synchronized public NamingContextDelegate getEntry( byte[] key )
        throws NotFound
    {
        // Object ids hold the decimal context index as bytes, the form getClusters also uses; the
        // bytes of "17" give index 17. A non-numeric id throws NumberFormatException rather than
        // NotFound.
        String id = new String( key );
        int myIndex = Integer.parseInt(id);

        TableDataSet tds = _ctxTable.getTable();

        // Locks the context table as well as this factory, the same table lock that storeContext
        // and getClusters take.
        synchronized (tds) {

            try {

                // rowExists leaves the cursor at the lookup result, and it is not restored here.
                if(rowExists(tds, "CTX_INDEX", myIndex)) {
                    return new DxContext(myIndex, this); 
                } else {
                    throw new NotFound();
                }

            } catch( DataSetException ex ) {
                System.err.println("DataSet Exception during " +
                                   "retrieve context from datastore " + ex);
                ex.printStackTrace();
                // A lookup error is reported as NotFound, the same as a missing row.
                throw new NotFound();
            }
        }
    }
    //
    // Removes graph entries whose referenced context no longer exists
    // and returns the parent context indexes (Integers) of those entries
    //
    synchronized public Vector remove_stale_contexts( )
    {

        // One parent index per deleted entry, so a parent that lost two entries appears twice.
        Vector stale_contexts  = new Vector();
        DataRow row            = null;
        int ctx_index          = 0;
        int type               = 0;
        int parentCtxIndex     = 0;
        int saved_graph_row    = 0;

        String referee         = null;
        TableDataSet graph_tds = _graphTable.getTable();
        TableDataSet ctx_tds   = _ctxTable.getTable();
        DataRow key            = null;
        String columns[]       = null;

        columns     = new String[1];
        columns[0]  = new String("CTX_INDEX");

        try {
            // 
            // create a row which will be used for searching
            //
            key = new DataRow(ctx_tds, columns);
            //
            // remember current position
            //
            saved_graph_row = graph_tds.getRow();

           
            // Walks every graph row; only TYPE 3 rows, which bind a context, are checked against
            // the context table.
            graph_tds.first();
            while (graph_tds.inBounds()) {
                //
                // retrieve type of this context
                //
                type = graph_tds.getInt("TYPE");
                parentCtxIndex = graph_tds.getInt("PARENT_CTX_INDEX");
                if (type == 3) {

                    // REFERENCE must parse as an int. A NumberFormatException leaves the method
                    // after the finally block, because only DataSetException is caught.
                    referee = graph_tds.getString("REFERENCE");

                    //
                    // remember current position in ctx table
                    //
                    int saved_ctx_row = ctx_tds.getRow();
                    // first() before each locate makes every lookup start from the top of the
                    // context table, the same pattern rowExists uses.
                    ctx_tds.first();
                    key.setInt("CTX_INDEX", 
                               Integer.parseInt(referee));
                         

                    //
                    // check if referee exists
                    //
                    if (!ctx_tds.locate(key, 32)) {  
                        //
                        // the referee does not exist: drop the entry
                        // and remember its parent context
                        //
                        graph_tds.deleteRow();      
                        ((DataStoreConnection)graph_tds.getStore()).commit();

                        // Each deletion is committed on its own before its parent is recorded, so
                        // a later error cannot undo it.
                        stale_contexts.addElement( new Integer(parentCtxIndex));
                    } else {
                        // The cursor is advanced only when the entry is kept; after deleteRow the
                        // loop reads the row the cursor then stands on.
                        graph_tds.next();
                    }
                    //
                    // restore position in ctx table
                    //
                    restoreRowPos(ctx_tds, saved_ctx_row);
                } else {
                    graph_tds.next();
                }

            }
        } catch (DataSetException e) {
            // On error, rows deleted so far stay deleted and the vector with their parents is
            // still returned.
            System.err.println("DataSet exception during "+
                               "remove_stale_contexts" + e);
            e.printStackTrace();
            try {
                ((DataStoreConnection)graph_tds.getStore()).rollback();
            } catch (DataSetException e1) {
                System.err.println("DataSet exception during rollback" +
                                   e1);
                e1.printStackTrace();
            }
        } finally {
            // Puts the graph cursor back to the row number saved before the scan.
            restoreRowPos(graph_tds, saved_graph_row);

        }

        return stale_contexts;
    }

    public void recursive_destroy( byte[] ctx_id , String finalDtNoCommit )
    {
        // not implemented
    }
  
    public org.omg.CORBA.Object[] search( byte[] ctx_id,
                                          NameComponent nc,
                                          short how_many, String finalDtNoCommit)
    {
        // not implemented
        return null;
    }
  
    /**
     * Depth-first walk from parentCtxIndex. It first collects every TYPE 3 child that nodeVisited
     * reports as unvisited and restores the graph cursor, then marks and recurses into each child
     * in turn. The caller must mark parentCtxIndex before calling, as list_all_roots does, or a
     * cycle leading back to it is walked again. A child bound twice under one parent is collected
     * twice, but on its second walk its descendants are already marked.
     */
    private void traverseSubTree( int parentCtxIndex ) {
      
        int saved_row = 0;
        Vector subcontexts = new Vector();
        Integer nextNode = null;
        DataRow key = null;
        String columns[] = null;
        TableDataSet graph_tds = _graphTable.getTable();

        try {
            //
            // build array containing search cols
            //
            columns     = new String[1];
            columns[0]  = new String("PARENT_CTX_INDEX");

            // Search key on PARENT_CTX_INDEX only, so every binding of this parent matches.
            key = new DataRow(graph_tds, columns);

            key.setInt("PARENT_CTX_INDEX", parentCtxIndex);

            //
            // remember current position
            //
            saved_row = graph_tds.getRow();

            graph_tds.first();
            // The first match is taken with option 32 from first(), and the loop below repeats
            // locate with option 2 from the current row until it returns false.
            if (graph_tds.locate(key, 32) && 
                graph_tds.getInt("TYPE") == 3) {
                // 
                // the first child is a context reference, check if it
                // is not already visited.
                //
                String myRef = graph_tds.getString("REFERENCE");
                // nodeVisited also answers true for a reference whose context row is missing, so
                // dangling bindings are never followed.
                if (!nodeVisited( Integer.parseInt(myRef) )){
                    nextNode = new Integer(Integer.parseInt(myRef));
                    subcontexts.addElement( nextNode );
                }
            }

            //
            // move into the direction of the children of this node
            //
          

            while (graph_tds.locate(key, 2)) {
                //
                // retrieve type of this context and check if it
                // is not already visited.
                //
                if (graph_tds.getInt("TYPE") == 
                    3) {

                    // Same check as for the first match, applied to every further binding of this
                    // parent.
                    int referee = Integer.parseInt(
                                                   graph_tds.getString("REFERENCE"));
                    if (!nodeVisited(referee)) {
                        nextNode = new Integer( referee);
                        subcontexts.addElement( nextNode  );
                    }
                } 
            }

            // 
            // restore position in graph table
            //
            restoreRowPos( graph_tds, saved_row );
            //
            // we now know which subcontexts can be inspected
            //           
            Enumeration contexts = subcontexts.elements();
            // The cursor was restored before recursing, because each recursive call moves the same
            // graph table.
            while (contexts.hasMoreElements()) {
                nextNode = (Integer)contexts.nextElement();
                // Marking before recursing is what stops cycles: a child that leads back here
                // finds this node already at CTX_TYPE 0.
                markVisited( nextNode.intValue() );            
                traverseSubTree( nextNode.intValue() );
            }

        } catch (DataSetException e) {
            System.err.println("DataSet exception during traverseSubTree");
            e.printStackTrace();
        } finally {
            // Restored again in finally so that an exception mid-scan also leaves the caller's
            // cursor in place.
            restoreRowPos( graph_tds, saved_row );
        }
    }

    /**
     * Answers true for any context that must not be queued: a missing row, CTX_TYPE 0 (marked in
     * this pass), 2 (root) or 3 (cluster). Other types, such as the 1 given to plain contexts,
     * count as unvisited. A lookup error also counts as visited, so it prunes the walk instead of
     * recursing.
     */
    private boolean nodeVisited( int ctx_index )
    {
        TableDataSet ctx_tds = null;
        DataRow key = null;
        String columns[] = null;
        int saved_row = 0;

        try {
            //
            // get datastore
            //
            ctx_tds = _ctxTable.getTable();
            //
            // remember row position
            //
            saved_row = ctx_tds.getRow();
            //
            // build array containing search cols
            //
            columns     = new String[1];
            columns[0]  = new String("CTX_INDEX");

            key = new DataRow(ctx_tds, columns);

            key.setInt("CTX_INDEX", ctx_index);

            ctx_tds.first();
            if (ctx_tds.locate(key, 32)==false) {
                return true;
            }
            // 
            // so the row is there, check if this context is indeed visisted
            //
            int ctx_type = ctx_tds.getInt("CTX_TYPE");

            if (ctx_type == 0 ||
                ctx_type == 2 ||
                ctx_type == 3 ) 
                return true;
        } catch (DataSetException e) {
            System.err.println("DataSet exception during " + 
                               "nodeVisited()");
            e.printStackTrace();
            return true; 
        } finally {
            restoreRowPos( ctx_tds, saved_row );
        }

        return false;
    }

    /**
     * True only when no graph row has TYPE 3 and a REFERENCE equal to this index. An error answers
     * false, which keeps the context out of list_all_roots' first pass; the second pass may still
     * list it.
     */
    private boolean hasNoParents( int ctx_index ) 
    {
        TableDataSet graph_tds = null;
        DataRow key            = null;
        String columns[]       = null;
        int saved_row          = 0;

        try {
            graph_tds = _graphTable.getTable();
            //
            // remember row position
            //
            saved_row = graph_tds.getRow();
            //
            // build array containing search cols
            //
            columns     = new String[2];
            columns[0]  = new String("TYPE");
            columns[1]  = new String("REFERENCE");

            key = new DataRow(graph_tds, columns);

            // A parent holds a context entry (TYPE 3) whose REFERENCE is this context index.
            key.setInt("TYPE", 3);
            // REFERENCE is a string column, so the index is matched in its decimal form, the same
            // form the other readers parse with Integer.parseInt.
            key.setString("REFERENCE", Integer.toString(ctx_index));

            //
            // search if there is a row containing this entry
            //
            graph_tds.first();
            if (graph_tds.locate(key, 32)==false) {
                // 
                // we did not find an entry in the graph table
                //
                return true;
            }
        } catch (DataSetException e) {
            System.err.println("DataSet exception during " + 
                               "hasNoParents()");
            e.printStackTrace();
            return false; // don't know
        } finally {
            restoreRowPos( graph_tds, saved_row );
        }
        return false;
    }

    /**
     * Overwrites CTX_TYPE of an existing row with 0 and commits at once. The previous type is not
     * kept, unmarkAllCtx later turns every 0 into 1, and an index with no row is ignored.
     */
    private void markVisited( int ctx_index )
    {
        Integer nextNode = null;
        TableDataSet ctx_tds = null;
        DataRow key = null;
        String columns[] = null;
        int saved_row = 0;

        try {
            ctx_tds = _ctxTable.getTable();
            //
            // remember row position
            //
            saved_row = ctx_tds.getRow();
            //
            // build array containing sarch cols
            //
            columns     = new String[1];
            columns[0]  = new String("CTX_INDEX");

            key = new DataRow(ctx_tds, columns);

            key.setInt("CTX_INDEX", ctx_index );

            ctx_tds.first();
            if (ctx_tds.locate(key, 32)==true) {
                // 
                // so the row is there, mark as visited
                //
                DataRow dr = new DataRow(ctx_tds);
                dr.setInt("CTX_INDEX", ctx_index);
                dr.setInt( "CTX_TYPE" , 0 );
                ctx_tds.updateRow(dr);
                ((DataStoreConnection)ctx_tds.getStore()).commit();
            }
        } catch (DataSetException e) {
            System.err.println("DataSet exception during " + 
                               "markVisited()" + e);
            e.printStackTrace();
            try {
                ((DataStoreConnection)ctx_tds.getStore()).rollback();
            } catch (DataSetException ex) {
                System.err.println("DataSet exception during rollback" +
                                   ex);
                ex.printStackTrace();
            }
        } finally {
            restoreRowPos( ctx_tds, saved_row );
        }
    }

    /**
     * Clears marks left by an earlier pass by setting each CTX_TYPE 0 row to 1. Each row is
     * committed on its own, so a failure part way leaves the earlier rows already reset.
     */
    private void unmarkAllCtx()
    {
        int saved_row   = 0;
        TableDataSet ctx_tds = null;

        try {
            ctx_tds = _ctxTable.getTable();

            saved_row = ctx_tds.getRow();
            ctx_tds.first();

            String columns[]   = { "CTX_INDEX",
                                   "CTX_TYPE"};

            // Each row is visited once in table order; rows with any other type are left
            // untouched.
            while (ctx_tds.inBounds()) {

                int ctx_index = ctx_tds.getInt("CTX_INDEX");

                int ctx_type  = ctx_tds.getInt("CTX_TYPE");

                if (ctx_type == 0) {    
                    DataRow dr  = new DataRow(ctx_tds);
                    dr.setInt("CTX_INDEX", ctx_index);
                    dr.setInt("CTX_TYPE", 1 );
                    ctx_tds.updateRow(dr);
     
                    ((DataStoreConnection)ctx_tds.getStore()).commit();
                }
                ctx_tds.next();
            }
        } catch (DataSetException e) {
            System.err.println("DataSet exception during " + 
                               "markVisited()");
            try {
                ((DataStoreConnection)ctx_tds.getStore()).rollback();
            } catch (DataSetException ex) {
                System.err.println("DataSet exception during rollback" +
                                   ex);
                ex.printStackTrace();
            }
        } finally {
            restoreRowPos(ctx_tds, saved_row);
        }
    }

    /**
     * Lists one context per connected part of the context graph as decimal strings, with the root
     * 2 first, and marks everything reachable from each listed context. Example, table order 2, 5,
     * 7, 8, 9: 2 binds 5, 7 has no binding to it, and 8 and 9 bind each other. The first pass
     * lists 2, then 7; 8 and 9 each have a parent and are skipped. The second pass lists 8, whose
     * walk marks 9, giving ["2", "7", "8"].
     */
    synchronized public String[] list_all_roots()
    {
        //
        // reset all visited contexts before the traversal
        //
        unmarkAllCtx();

        int saved_row = 0;
        int idx       = 0;
        int ctx_index = 0;

        TableDataSet ctx_tds   = null;
        TableDataSet graph_tds = null;

        Vector rootNodes   = new Vector();
        
        try {

            ctx_tds = _ctxTable.getTable();
            ctx_index = INIT_CTX_INDEX;

            saved_row = ctx_tds.getRow();

            // first() is called only once. The root search resumes where the previous pick left
            // the cursor, which works because every helper called in between restores the
            // context-table cursor.
            ctx_tds.first();

            do {
                rootNodes.addElement( Integer.toString(ctx_index ));
                markVisited( ctx_index );
                traverseSubTree( ctx_index );

                // 0 is the stop value: it stays 0 when the inner scan reaches the end without
                // finding a candidate.
                ctx_index = 0;
                //
                // select a new root index
                //
                while ( ctx_tds.inBounds()  ) {        
                    int candidate = ctx_tds.getInt("CTX_INDEX");

                    // A new root must be unmarked and have no binding that points at it. Contexts
                    // reachable only through other unmarked contexts wait for the second pass.
                    if (!nodeVisited(candidate) && hasNoParents(candidate)) {
                        ctx_index = candidate;
                        ctx_tds.next();
                        // Advancing before break makes the next scan start after the chosen row.
                        break;
                    } else
                        ctx_tds.next();
                }
            } while ( ctx_index != 0 );
      
            //
            // We now examine all contexts that were not visited and
            // pick one by one a context, traverse the subgraph of
            // this context and put it in the subgraph.
            //
            ctx_tds.first();
            // Second pass: every context still unvisited has a binding to it or hit a hasNoParents
            // error, for example a context bound only inside a cycle. Each one is listed and
            // walked, so the rest of its part is marked.
            while ( ctx_tds.inBounds() ) {
                ctx_index = ctx_tds.getInt("CTX_INDEX");
                if (!nodeVisited(ctx_index)) {
                    rootNodes.addElement( Integer.toString(ctx_index ));
                    markVisited( ctx_index );
                    traverseSubTree( ctx_index );
                }
                ctx_tds.next();
            }       
    

            Enumeration rootctxs  = rootNodes.elements();

            // Vector order is kept, so the root index stays at position 0.
            int length = rootNodes.size();
            String results[ ] = new String[ length ];

            for (int i=0;i<length;i++)
                {
                    results[ i ] = (String)rootctxs.nextElement();
                }      
            return results;
        } catch (DataSetException e) {
            System.err.println("DataSet exception during " +
                               "list_all_roots");
            e.printStackTrace();
            // A DataSetException returns null even after roots were found; the marks written so
            // far stay in the table until the next call's unmarkAllCtx.
            return null;
        } finally {
            restoreRowPos( ctx_tds, saved_row );
        }

    }

    //
    // Generate a new index
    //
    synchronized private String getIndex() throws CannotProceed
    {
        // Counter step: read INDEX_VALUE, add one, turn 1 into 3, then write back and commit. A
        // fresh counter of 0 yields "3" and stores 3, and the next call yields "4", so neither 1
        // nor the root index 2 is handed out.
        int index       = 0;
        TableDataSet tds = _indexTable.getTable();

        //
        // Read and update the counter while holding the table lock
        //

        synchronized (tds) {

            String  cols[]      = null;
            DataRow dr          = null;
           
            try {

                //
                // get datastore info
                //
                tds.first();

                //
                // build array containing search cols
                //
                cols        = new String[1];
                cols[0]     = new String("TYPE");

                // Single-column key row on TYPE, used only to locate the counter row.
                dr          = new DataRow(tds, cols[0]);

                dr.setString( "TYPE", "CTX_INDEX" );

                //
                // Get the value
                //
                if (tds.locate( dr, 32 ) == false) {
                    System.err.println("There is not index in the index table");
                    throw new CannotProceed();
                }

                // The cursor stands on the counter row found by locate, so getInt and the
                // updateRow below both act on that row.
                index = tds.getInt("INDEX_VALUE");
                index++;
                if (index==1)
                    index=3;

                dr          = new DataRow(tds);

                dr.setString( "TYPE" , "CTX_INDEX" );
                dr.setInt( "INDEX_VALUE" , index );

                // 
                // Update the value
                //
                tds.updateRow(dr);
                //
                // trigger a commit
                //
                ((DataStoreConnection)tds.getStore()).commit();
            } catch (DataSetException e) {
                System.err.println("DataSet exception during " +
                                   "retrieve index from index table "
                                   + e);
                e.printStackTrace();
                try {
                    ((DataStoreConnection)tds.getStore()).rollback();
                } catch (DataSetException ex)
                    {
                        System.err.println("DataSet exception during rollback "+ e);
                        ex.printStackTrace();
                        throw new CannotProceed();
                    }
                // Every failure rolls back and throws, so no index is returned unless the commit
                // went through.
                throw new CannotProceed();
            }
        }

        return Integer.toString(index);
    }

    public String getIndexForCluster( )
    {
        try {
            String index;
            // getIndex commits the counter before storeContext runs. If the row cannot be written,
            // that index is used up and null is returned.
            int ind = Integer.parseInt(index=getIndex());

            // Type 3 marks the row as a cluster, the type getClusters searches for and nodeVisited
            // never queues.
            storeContext( ind, 3);

            return new String(String.valueOf(ind));

        } catch (CannotProceed cp) {

            System.err.println("DataSet exception during "+
                               "get index for cluster");
            cp.printStackTrace();
            return null;
        }

    }

    public String getIndexForContext( )
    {

        try {
            String index;
            int ind = Integer.parseInt(index=getIndex());

            // Type 1 is the type unmarkAllCtx resets marks to, so these contexts take part in the
            // list_all_roots walk.
            storeContext( ind, 1);

            return new String(String.valueOf(ind));

        } catch (CannotProceed cp) {

            System.err.println("DataSet exception during "+
                               "get index for context");
            cp.printStackTrace();
            return null;
        }
    }

    public void registerActivatorForCluster(POA   poa,
                                            BaseFactory baseFactory
                                            )
    {

        try {
            // Same installation as registerActivator, with DxClusterActivator as the servant
            // manager and the same print-and-continue handling of errors.
            DxClusterActivator root_activator = new DxClusterActivator(this, baseFactory);
            poa.set_servant_manager(ServantActivatorHelper.narrow
                                    (baseFactory.rootPOA().servant_to_reference(root_activator)));
        } catch (Exception e) {

            System.err.println(" Error : unable to install memory activator ");
            e.printStackTrace();
        }
    }

    //
    // returns all cluster CORBA references
    //
    synchronized public Cluster[] getClusters(POA poa)
    {
        // Builds one reference per context row with CTX_TYPE 3 without activating a servant. The
        // object id is the decimal CTX_INDEX as bytes, which getEntry parses back, and the
        // repository id is the Cluster interface's; rows 4 and 9 give ids "4" and "9".
        TableDataSet tds       = _ctxTable.getTable();
        int saved_row          = 0;

        synchronized (tds) {
            try {

                Vector references = new Vector();
                //
                // get current row
                //
                saved_row = tds.getRow();

                //
                // build array containing search cols
                //
                String cols[] = null;
                cols     = new String[1];
                cols[0]  = new String("CTX_TYPE");

                //
                // create a row which will be used for searching
                //
                DataRow key  = new DataRow(tds, cols[0]);
                key.setInt("CTX_TYPE", 3 );

                //
                // we start the search at the beginning of the table
                //
                tds.first();

                //
                // search for a row containing the type
                //
                if (tds.locate( key, 160)) {
                    String clusterId = null;
                    String referee   = null;

                    clusterId = Integer.toString(
                                                 tds.getInt("CTX_INDEX"));

                    try {
                        // A reference that cannot be created is printed and skipped, so the result
                        // can be shorter than the number of cluster rows.
                        references.addElement(poa.create_reference_with_id(clusterId.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0")); // add reference
                    } catch (Exception e) {
                        System.err.println("Exception during " +
                                           "convert id to reference "+ e);
                        e.printStackTrace();
                    }

                    //
                    // we still have to find another one
                    //
                    while (tds.locate( key, 130)) {
                        //
                        // we are searching only for the same key
                        //
                        clusterId = Integer.toString(
                                                     tds.getInt("CTX_INDEX"));

                        try {
                            references.addElement(poa.create_reference_with_id(clusterId.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0"));
                        } catch (Exception e) {
                            System.err.println("Exception during " +
                                               "covert id to reference " + e);
                            e.printStackTrace();
                        }
                    }
                }

                //
                // create an array entry for each cluster
                //
                Enumeration refs = references.elements();
                // Sized from the vector, so it holds only created references; no cluster rows
                // gives an empty array, not null.
                Cluster result[] =
                    new Cluster[references.size()];
                org.omg.CORBA.Object ref = null;
                int count = 0;
                while (refs.hasMoreElements()) {
                    ref = (org.omg.CORBA.Object)refs.nextElement();
                    result[count++] = ClusterHelper.narrow(ref);
                }

                return result;

            } catch (DataSetException e) {
                System.err.println("DataSet exception during "+
                                   "get clusters " + e);
                e.printStackTrace();
                // Null is returned only on a DataSetException.
                return null;
            } finally {
                try {
                    // Restores the cursor to the row saved before the search, whether the method
                    // returned normally or not.
                    tds.goToRow( saved_row );
                } catch (DataSetException e) {
                    System.err.println("DataSet exception during "+
                                       "restore row position " + e);
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Inserts a context row only when CTX_INDEX is new; an existing row keeps its type, so
     * repeating a call for the same index changes nothing. Any DataSetException is rolled back and
     * becomes CannotProceed.
     */
    synchronized private void storeContext(int ctx_index, int ctx_type)
        throws CannotProceed {

        // The finally block moves the cursor to this fixed row 1, not back to the caller's earlier
        // position.
        int    saved_row = 1;
        TableDataSet tds = _ctxTable.getTable();

        synchronized (tds) {

            try {
                if (!rowExists(tds,"CTX_INDEX",ctx_index)) {

                    DataRow dr = new DataRow(tds);

                    dr.setInt( "CTX_TYPE" , ctx_type );
                    dr.setInt( "CTX_INDEX", ctx_index );

                    tds.addRow( dr );
                    ((DataStoreConnection)tds.getStore()).commit();
                }
            } catch (DataSetException e) {
                System.err.println("DataSet Exception: " + e);
                e.printStackTrace();
                try {
                    ((DataStoreConnection)tds.getStore()).rollback();
                } catch (DataSetException de) {
                    System.err.println("DataSet exception during "+
                                       "rolback " + de);
                    de.printStackTrace();
                }

                throw new CannotProceed();
            } finally {

                try {
                    tds.goToRow( saved_row );
                } catch (DataSetException e) {
                    System.err.println("DataSet exception during "+
                                       "restore row position " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every lookup starts from first(), so the cursor ends on the match when there is one, and
     * callers restore it themselves if they need to. Any table with an int column named col_name
     * works: getEntry and storeContext pass the context table, storeCriterion the cluster table.
     */
    synchronized private boolean rowExists(TableDataSet tds, 
                                           String col_name, 
                                           int ctx_index)
        throws DataSetException
    { 
        try {

            tds.first();

            DataRow dr = new DataRow(tds, col_name );
            dr.setInt( col_name , ctx_index );

            return tds.locate( dr, 32 );

        } catch (DataSetException e) {
            System.err.println("DataSet exception during "+
                               "table lookup " + e);
            e.printStackTrace();
            // Rethrown after logging so that each caller applies its own error rule.
            throw e;
        } 

    }


    public void setBaseFactory( BaseFactory baseFactory )
    {
        _baseFactory = baseFactory;
    }

    public BaseFactory getBaseFactory()
    {
        return _baseFactory;
    }
    /**
     * Records one CRITERION_TYPE per cluster index and leaves an existing CLUSTER_INDEX row as it
     * is. Unlike storeContext, errors are rolled back and printed but not reported to the caller.
     * A non-numeric index throws NumberFormatException before the table is touched.
     */
    public void storeCriterion(String index, int type)
    {
        int saved_row      = 1;
        int crit_index     = 0;

        crit_index = Integer.parseInt( index );

        TableDataSet tds = _clusterTable.getTable();

        synchronized (tds) {

            try {
                if (!rowExists(tds,"CLUSTER_INDEX",crit_index)) {

                    DataRow dr = new DataRow(tds);

                    dr.setInt( "CRITERION_TYPE" , type );
                    dr.setInt( "CLUSTER_INDEX", crit_index );

                    tds.addRow( dr );
                    ((DataStoreConnection)tds.getStore()).commit();
                }
            } catch (DataSetException de) {
                System.err.println("DataSet Exception: " + de);
                de.printStackTrace();
                try {
                    ((DataStoreConnection)tds.getStore()).rollback();
                } catch (DataSetException e) {
                    System.err.println("DataSet exception during "+
                                       "rolback " + e);
                    e.printStackTrace();
                }

            } finally {

                try {
                    // Moves the cursor to row 1, as storeContext does; a failure here is printed
                    // only at log level 7 or above.
                    tds.goToRow( saved_row );
                } catch (DataSetException e) {
                    if (LOG._logLevel >= 7) {
                        LOG.debug("DataSet exception during "+
                                  "restore row position " + e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens a JDBC connection to the same store file through the DataStore driver and lets
     * SchemaUtil convert the old tables. A store file name of "ns.jds" gives the URL
     * jdbc:borland:dslocal:ns.jds.
     */
    private void convertSchema( String url, String login_name, String login_pwd)
        throws CannotProceed
    {
        if (LOG._logLevel >= 7)
            LOG.debug("DxFactory.convertSchema: Entered.");
        Connection conn = null;
        String urlPrefix   = "jdbc:borland:dslocal:";
        //
        // JDBC url of the local datastore
        //
        String connUrl = urlPrefix + url;

        String jdbc_driver_prop = "com.borland.datastore.jdbc.DataStoreDriver";

        try {
            // Loading the driver class registers it with DriverManager, which lets getConnection
            // resolve the dslocal URL.
            Class.forName(jdbc_driver_prop);
            conn = DriverManager.getConnection(connUrl,
                                               login_name,
                                               login_pwd);

            // Reads the ORB from _orb, which the constructor assigns before calling this method.
            SchemaUtil.convertSchema((com.mivotro.vbroker.orb.ORB)_orb,conn);

            conn.close();

        } catch (CannotProceed cp) {
            // CannotProceed from SchemaUtil is passed on unchanged. Any other exception, such as a
            // missing driver class or an SQL error, becomes a new CannotProceed.
            throw cp;
        } catch (Exception e) {
            if (LOG._logLevel >= 7){
                LOG.debug("Exception caught during "+
                          "JDBC driver loading ");
                e.printStackTrace();
            }
            throw new CannotProceed();
        }
    }
}
