/*
 * Keeps the bindings of a CORBA naming context as rows of a graph table shared through the
 * factory. Each row is keyed by parent context index, name id and name kind, and holds a TYPE code
 * and a REFERENCE string. Bind operations check the key and add a row, while rebind operations
 * check the existing row's TYPE, unbind it and bind again. Resolve rebuilds an object from the
 * stored reference; for cluster types it activates the cluster, sets its selection criterion from
 * the cluster table, then selects a member. Most table accesses lock the shared table, save its
 * cursor row and restore it in a finally block, and each change is committed or rolled back on the
 * table's store connection.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Empty;

import org.omg.CosNaming.Binding;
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

/**
 * Each instance serves one context, identified by _ctxIndex. The synchronized methods lock only
 * this instance, so the nested locks on each shared TableDataSet are what keep two contexts off
 * the same table cursor at once.
 */
public class DxContext extends NamingContextDelegate
{
    /**
     * Supplies the graph, context and cluster tables. It also holds the ORB that converts
     * references to and from strings, and the base factory with its POAs and criterion manager.
     */
    private DxFactory _factory = null;
    /**
     * Key of this context. It is written as PARENT_CTX_INDEX in the rows of its bindings, matched
     * against CTX_INDEX in the context table by destroy, and returned as decimal text by getOID.
     */
    private int _ctxIndex = 0;

    //Object Type, Normal Context Index, Root Context Index
    private final int OBJ_TYPE      =  0;
    private final int NOR_CTX_TYPE  =  0;
    private final int ROOT_CTX_TYPE =  1;

    /**
     * Package-private; stores the index and factory as given, without checking that a context row
     * exists for the index.
     */
    DxContext(int ctxIndex, DxFactory factory)
    {
        _factory    = factory;
        _ctxIndex   = ctxIndex;
    }

    /**
     * Moves the shared table's cursor back to a row saved before a lookup, because locate leaves
     * the cursor on the matched row. Callers run it in finally so the position is restored after
     * success or exception alike. A failure here is only printed, so it never replaces the
     * exception already in flight.
     */
    private synchronized void restoreRowPos(TableDataSet table, int curRow)
    {
        try
        {
            table.goToRow(curRow);
        }
        catch(DataSetException dse)
        {
            System.err.println("DataSet exception during restore row position " + dse);
            dse.printStackTrace();
        }
    }

    // ------ Name Context Methods ------

    public synchronized void bind(NameComponent component, org.omg.CORBA.Object obj) throws
                NotFound,
                CannotProceed,
                InvalidName,
                AlreadyBound
   {
        // Adds one object binding after checking that no row with the same parent index, id and
        // kind exists. SchemaUtil.checkBindType decides the TYPE code and whether the stored
        // REFERENCE is an index or a stringified reference.
        int curRow = 0;
        int[] bindType = new int[1];
        String d = null;
        int type = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, bindType);

        TableDataSet graphTable = _factory._graphTable.getTable();
        // The graph table lock spans the duplicate check and the insert, so no other thread taking
        // this lock can add the same key between the locate and addRow.
        synchronized(graphTable)
        {
            try
            {
                DataRow oriRow = null;
                curRow = graphTable.getRow();

                graphTable.first();
                String[] fields = {
                    new String("PARENT_CTX_INDEX"),
                    new String("NAME_ID"),
                    new String("NAME_KIND")
                } ;
                // The key row holds only the three key columns, so a match means the name is
                // already bound in this context, whatever its TYPE.
                oriRow = new DataRow(graphTable, fields);
                oriRow.setInt("PARENT_CTX_INDEX", _ctxIndex);
                oriRow.setString("NAME_ID", component.id);
                oriRow.setString("NAME_KIND", component.kind);

                graphTable.first();

                if(graphTable.locate(oriRow, 32))
                    throw new AlreadyBound();
                DataRow newRow = new DataRow(graphTable);
                newRow.setInt("PARENT_CTX_INDEX", _ctxIndex);
                newRow.setString("NAME_ID", component.id);
                newRow.setString("NAME_KIND", component.kind);
                newRow.setInt("TYPE", type);
                // A result of -1 stores bindType[0] as decimal text, and any other result stores
                // the object's stringified reference. For example, type -1 with bindType[0] = 12
                // gives TYPE -1 and REFERENCE "12".
                if(type == -1)
                    d = Integer.toString(bindType[0]);
                else
                    d = _factory._orb.object_to_string(obj);
                newRow.setString("REFERENCE", d);
                // The insert is committed at once on the table's store connection, so each bind is
                // its own commit.
                graphTable.addRow(newRow);
                ((DataStoreConnection)graphTable.getStore()).commit();
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during bind " + dse);
                try
                {
                    ((DataStoreConnection)graphTable.getStore()).rollback();
                }
                catch(DataSetException dse_)
                {
                    System.err.println("DataSet exception during rollback " + dse_);
                    dse_.printStackTrace();
                }
                // Storage failures reach the caller as AlreadyBound after the rollback attempt,
                // whether or not the rollback itself succeeded.
                throw new AlreadyBound();
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
            }
        }
    }

    /**
     * Replaces or creates an object binding. An existing row is accepted only when its TYPE is 0,
     * -1 or -2; any other TYPE, such as a context's 1 or 3, raises NotFound with not_object and
     * leaves the row untouched.
     */
    public synchronized void rebind(NameComponent component, org.omg.CORBA.Object obj) throws
                NotFound,
                CannotProceed,
                InvalidName
   {
        int curRow = 0;
        TableDataSet graphTable = _factory._graphTable.getTable();
        DataRow row = null;

        // This lock covers the type check, the unbind and the bind together, so no other thread
        // locking the table sees the name unbound in between.
        synchronized(graphTable)
        {
            try
            {
                curRow = graphTable.getRow();
                String[] fields = {
                    new String("NAME_ID"),
                    new String("NAME_KIND"),
                    new String("PARENT_CTX_INDEX")
                };
                row = new DataRow(graphTable,fields);
                row.setString("NAME_ID", component.id);
                row.setString("NAME_KIND", component.kind);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
    
                graphTable.first();
                // If no row matches, the method goes on and the unbind below finds nothing.
                if(graphTable.locate(row, 32))
                {
                    int type = graphTable.getInt("TYPE");
                    if(type != 0 && type != -2 && type != -1)
                    {
                        NameComponent[] names = new NameComponent[1];
                        names[0] = component;
                        throw new NotFound(NotFoundReason.not_object, names);
                    }
                }
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during rebind " + dse);
                dse.printStackTrace();
                // A storage failure during the check becomes CannotProceed, and the row is neither
                // deleted nor added.
                throw new CannotProceed();
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
            }

            // Unbind and bind run while this thread still holds the graph table lock. Java locks
            // are reentrant, so their own synchronized blocks on the same table do not block.
            // Unbind commits its delete before bind adds the new row, so the two steps are
            // separate commits.
            try
            {
                // NotFound is raised both when no row matches and when the delete fails in
                // storage; it is ignored either way, so the bind still runs.
                unbind(component);
            }
            catch(NotFound n) {}

            try
            {
                bind(component, obj);
            }
            catch(AlreadyBound a)
            {
                // AlreadyBound is a checked exception missing from rebind's throws clause, so a
                // key found by bind's own check is reported as CannotProceed.
                throw new CannotProceed();
            }
        }
    }

    /**
     * Creates a graph record onto GRAPH_TABLE onto persistent storage
     */
    public synchronized void bind_context(NameComponent component, NamingContext nc, int type) throws
                NotFound,
                CannotProceed,
                InvalidName,
                AlreadyBound
   {
        // Adds a context binding in two locked phases. The first is a duplicate check on the key.
        // After SchemaUtil.checkBindContextType has produced the TYPE code in bindType[0] and the
        // REFERENCE string, the second phase inserts the row and commits. The reference is
        // computed between the two locks, without holding the table.
        TableDataSet graphTable = _factory._graphTable.getTable();
        TableDataSet ctxTable = _factory._ctxTable.getTable();
        int curRow = 0;
        DataRow row= null;

        synchronized(graphTable)
        {
            try
            {
                curRow = graphTable.getRow();
                    String[] fields = {
                        new String("PARENT_CTX_INDEX"),
                        new String("NAME_ID"),
                        new String("NAME_KIND")
                    };

                row = new DataRow(graphTable, fields);

                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", component.id);
                row.setString("NAME_KIND", component.kind);
                graphTable.first();
                // A matching key, whatever its TYPE, means the name is already taken in this
                // context.
                if(graphTable.locate(row, 32))
                    throw new AlreadyBound();
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during bind context");
                dse.printStackTrace();
                // As in bind, a storage error during the check is reported as AlreadyBound.
                throw new AlreadyBound();
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
            }
        }

        int[] bindType = new int[1];
        String d = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), nc, bindType);
    
        synchronized(graphTable)
        {
            try
            {
                row = new DataRow(graphTable);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
                row.setString("NAME_ID", component.id);
                row.setString("NAME_KIND", component.kind);
                row.setInt("TYPE", bindType[0]);
                row.setString("REFERENCE", d);
                graphTable.addRow(row);
                ((DataStoreConnection)graphTable.getStore()).commit();
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during update graph table");
                dse.printStackTrace();
                try
                {
                    ((DataStoreConnection)graphTable.getStore()).rollback();
                }
                catch(DataSetException dse_)
                {
                    System.err.println("DataSet exception during rollback");
                    dse_.printStackTrace();
                }
                // A failed insert or commit rolls back the store connection and surfaces as
                // AlreadyBound.
                throw new AlreadyBound();
            }
        }
    }

    /**
     * Replaces the graph record on GRAPH_TABLE for the given name with a context binding
     */
    public synchronized void rebind_context(NameComponent component, NamingContext nc, int type) throws
                NotFound,
                CannotProceed,
                InvalidName
   {
        // Replaces or creates a context binding; an existing row is accepted only when its TYPE is
        // 1 or 3, and otherwise NotFound with not_context is raised and nothing changes. It then
        // unbinds, ignoring NotFound, and calls bind_context, turning AlreadyBound into
        // CannotProceed. All of this runs under the same reentrant graph table lock.
        int curRow = 0;

        TableDataSet graphTable = _factory._graphTable.getTable();
        DataRow row = null;

        synchronized(graphTable)
        {
            try
            {
                curRow = graphTable.getRow();
                String[] fields = {
                    new String("NAME_ID"),
                    new String("NAME_KIND"),
                    new String("PARENT_CTX_INDEX")
                };
                row = new DataRow(graphTable,fields);
                row.setString("NAME_ID", component.id);
                row.setString("NAME_KIND", component.kind);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);
    
                graphTable.first();
                if(graphTable.locate(row, 32))
                {
                    int type_ = graphTable.getInt("TYPE");
                    if(type_ != 3 && type_ != 1)
                    {
                        NameComponent[] names = new NameComponent[1];
                        names[0] = component;
                        throw new NotFound(NotFoundReason.not_context, names);
                    }
                }
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during rebind_context " + dse);
                dse.printStackTrace();
                // A storage failure in the type check becomes CannotProceed before any row is
                // removed.
                throw new CannotProceed();
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
            }

            try
            {
                unbind(component);
            }
            catch(NotFound n) {}

            try
            {
                bind_context(component, nc, type);
            }
            catch(AlreadyBound a)
            {
                throw new CannotProceed();
            }
        }
    }
    

    /**
     * Calls resolve on the cluster with an empty name component only for the call itself, and
     * discards the result. InvalidName is treated as success and logged as activation, as is a
     * normal return; any other exception becomes CannotProceed.
     */
    private void _activateCluster(Cluster cltr) throws CannotProceed
    {
        try
        {
            cltr.resolve(new NameComponent("", ""));
        }
        catch(InvalidName ex)
        {
            if(LOG._logLevel >= 7)
                LOG.debug("DxContext._activateCluster: cluster activated");
        }
        catch(Exception ex)
        {
            throw new CannotProceed();
        }
    }

    //This method will set criterion object on ClusterImpl.
    private void _setClusterCriterion(Cluster cltr, int clusterIndex) throws CannotProceed
    {
        // Gives the cluster servant a selection criterion once and leaves an existing one in
        // place. The criterion type comes from the cluster table row whose CLUSTER_INDEX equals
        // clusterIndex. It is mapped to a name through Schema.CRITERION_NAME_MAP, and the
        // criterion manager creates the criterion for this cluster.
        ClusterImpl cltrImpl = null;

        //See if criterion already set.
        try
        {
            // Any failure to get the servant through the cluster POA, including a failed cast to
            // ClusterImpl, becomes CannotProceed.
            cltrImpl = (ClusterImpl)_factory.getBaseFactory().clusterPOA().reference_to_servant(cltr);
            if(cltrImpl.getCriterion() != null)
                return;
        }
        catch(Exception ex)
        {
            if(LOG._logLevel >= 7)
                LOG.debug("DxContext._setClusterCriterion:" + ex.toString());
            throw new CannotProceed();
        }

        int curRow           = 0;
        DataRow row          = null;
        TableDataSet ctxTbl  = _factory._clusterTable.getTable();
        int criterionType    = 0;

        synchronized(ctxTbl)
        {
            // The criterion is checked again under the cluster table lock, so two threads that
            // both passed the first check do not each create and set one. The first check avoids
            // taking the lock when a criterion already exists.
            if(cltrImpl.getCriterion() != null)
                return;
            try
            {
                curRow = ctxTbl.getRow();
                String[] fields =
                {
                    new String("CLUSTER_INDEX")
                };

                row = new DataRow(ctxTbl, fields);
                row.setInt("CLUSTER_INDEX", clusterIndex);
                boolean found = ctxTbl.locate(row, 32);

                if(found)
                {
                    // Without a matching row criterionType stays 0. Any exception in this lookup
                    // is ignored with the same result, so the first entry of the name map is used.
                    criterionType = ctxTbl.getInt("CRITERION_TYPE");
                }
            }
            catch(Exception ex)
            {
            }
            finally
            {
                restoreRowPos(ctxTbl, curRow);
            }

            try
            {
                // An index outside CRITERION_NAME_MAP, or any exception from the criterion manager
                // or create, ends as CannotProceed, and the criterion stays unset.
                String criterionName = Schema.CRITERION_NAME_MAP[criterionType];

                cltrImpl.setCriterion(_factory.getBaseFactory().criterionManager().get_criterion(criterionName).create(cltr));
            }
            catch(Exception ex)
            {
                if(LOG._logLevel >= 7)
                    LOG.debug("DxContext._setClusterCriterion:" + ex.toString());
                throw new CannotProceed();
            }
        }
    }

    /**
     * Turns a cluster reference into one member object. It narrows the reference, activates the
     * cluster, and sets the criterion only for TYPE -1, where clusterIndex holds the stored index;
     * then it asks the cluster to select. Empty passes through so resolve can map it to NotFound,
     * and every other failure becomes CannotProceed. For TYPE -2 clusterIndex is null and no
     * criterion is set here.
     */
    private org.omg.CORBA.Object _trySelectFromCluster(int[] type, org.omg.CORBA.Object obj, String clusterIndex)
                                throws CannotProceed, Empty
    {
        org.omg.CORBA.Object object = obj;
        Cluster sCluster = null;
        try
        {
            sCluster = ClusterHelper.narrow(object);
        }
        catch(Exception e)
        {
            throw new CannotProceed();
        }
        _activateCluster(sCluster);
        if(type[0] == -1)
        {
            _setClusterCriterion(sCluster, Integer.parseInt(clusterIndex));
        }
        try
        {
            object = sCluster.select();
        }
        catch(Empty ep)
        {
            throw ep;
        }
        catch(Exception cnpe)
        {
            if(LOG._logLevel >= 7)
            {
                LOG.debug("DxContext._trySelectFromCluster: got exception:");
                LOG.debug("DxContext._trySelectFromCluster: " + cnpe.toString());
            }
            throw new CannotProceed();
        }
        return object;
    }

    /**
     * If type is cluster context or cluster, return index
     */
    public synchronized org.omg.CORBA.Object resolve(NameComponent component, int[] type, int[] clusterIndex)
                                            throws
                NotFound,
                CannotProceed,
                InvalidName
    {
        // Resolves one name in this context. For a cluster binding, TYPE -1 or -2, it returns a
        // member chosen by the cluster instead of the cluster itself and reports type 0, so the
        // caller sees an ordinary object. type must be non-null because it is read before any null
        // check, and clusterIndex must be non-null when the row has TYPE -1.
        org.omg.CORBA.Object obj = null;

        obj = resolveWithIndex(_ctxIndex, component, type, clusterIndex);
        int[] type_ = new int[1];
        type_[0] = type[0];
        try
        {
            if(type_[0] == -2)
            {
                obj = _trySelectFromCluster(type_, obj, null);
                if(type != null)//need to reset original cluster context type.
                    type[0] = 0;
            }
            else if(type_[0] == -1)
            {
                // For example, a row with TYPE -1 and REFERENCE "7" yields type[0] = -1 and
                // clusterIndex[0] = 7 from resolveWithIndex. The cluster for index 7 then gets its
                // criterion, select returns a member, and type[0] becomes 0.
                obj = _trySelectFromCluster(type_, obj, Integer.toString(clusterIndex[0]));
                if(type != null)//need to reset original cluster context type.
                    type[0] = 0;
            }
        }
        catch(Empty ep)
        {
            // An empty cluster is reported as a missing node for this component.
            NameComponent[] names = new NameComponent[1];
            names[0] = component;
            throw new NotFound(NotFoundReason.missing_node, names );
        }
        if(LOG._logLevel >= 7)
            LOG.debug("DxContext.resolve(): Leaving ... ");
        return obj;
    }

    /**
     * If type is cluster context or cluster, return index
     */
    public synchronized org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent component, int[] type, int[] clusterIndex)
                                            throws
                NotFound,
                CannotProceed,
                InvalidName
    {
        // Looks up the row keyed by ctxIndex, id and kind, and builds an object from it by TYPE.
        // For -2, 0 and 1 the REFERENCE is a stringified reference converted by the ORB. For -1
        // and 3 it is decimal text that becomes the object id of a reference made by the cluster
        // or context POA. type[0] receives the row's TYPE and clusterIndex[0] the parsed index, or
        // -1 for stringified kinds; either array may be null.
        org.omg.CORBA.Object obj = null;
        TableDataSet graphTable = _factory._graphTable.getTable();
        DataRow keyRow = null;
        int curRow = 0;

        synchronized(graphTable)
        {
            try
            {
                curRow = graphTable.getRow();
                String[] fields = {
                    new String("NAME_ID"),
                    new String("NAME_KIND"),
                    new String("PARENT_CTX_INDEX")
                };

                keyRow = new DataRow(graphTable,fields);
                keyRow.setString("NAME_ID", component.id);
                keyRow.setString("NAME_KIND", component.kind);
                keyRow.setInt("PARENT_CTX_INDEX", ctxIndex);
    
                if(graphTable.locate(keyRow, 32))
                {
                    int obj_type = graphTable.getInt("TYPE");
                    String refString = graphTable.getString("REFERENCE");
                    switch(obj_type)
                    {
                        case -2: //select cluster when cluster type is -2
                            if(type != null)
                                type[0] = obj_type;
                            if(clusterIndex != null)
                                clusterIndex[0] = -1;
                            obj = _factory._orb.string_to_object(refString);
                            break;
                        case -1: //select fields value as Object Index
                            if(type != null)
                                type[0] = obj_type;
                            if(clusterIndex != null)
                                clusterIndex[0] = Integer.parseInt(refString);
                            
                            // The object id is the bytes of the index text, the same decimal form
                            // that getOID produces for a context.
                            obj = _factory.getBaseFactory().clusterPOA().
                                create_reference_with_id(refString.getBytes(),
                                                         "IDL:omg.org/CosNamingExt/Cluster:1.0");
                            break;
                        case 0: //Object
                        case 1: //Root Context
                            if(type != null)
                                type[0] = obj_type;
                            if(clusterIndex != null)
                                clusterIndex[0] = -1;
                            obj = _factory._orb.string_to_object(refString);
                            break;
                        case 3:  //Normal Context
                            if(type != null)
                                type[0] = obj_type;
                            // For a context the REFERENCE is its index, which is also returned
                            // through clusterIndex even though the binding is not a cluster.
                            if(clusterIndex != null)
                                clusterIndex[0] = Integer.parseInt(refString);
                            obj = _factory.getBaseFactory().contextPOA().
                                create_reference_with_id(refString.getBytes(),
                                                         "IDL:omg.org/CosNaming/NamingContextExt:1.0");
                            break;
                        default :
                            // An unknown TYPE code gives CannotProceed, which the catch below
                            // rethrows as a fresh CannotProceed.
                            throw new CannotProceed();
                    }
                }
                else
                {
                    NameComponent[] names = new NameComponent[1];
                    names[0] = component;
                    throw new NotFound(NotFoundReason.missing_node, names);
                }
            }
                catch(DataSetException dse)
                {
                    System.err.println("Dataset exception during resolve");
                    dse.printStackTrace();
                    // A storage error becomes NotFound with a null rest-of-name instead of the
                    // component.
                    throw new NotFound(NotFoundReason.missing_node, null );
                }
                catch(Exception e)
                {
                    // Only NotFound keeps its identity. Every other exception becomes
                    // CannotProceed, including a NumberFormatException from a REFERENCE that is
                    // not a number.
                    if(e instanceof NotFound)
                    {
                        throw (NotFound)e;
                    }
                    else 
                    {
                        throw new CannotProceed();
                    }
                }
                finally
                {
                    restoreRowPos(graphTable, curRow);
                }
        }
        return obj;
    }



    public synchronized org.omg.CORBA.Object resolveCluster(NameComponent component)
                                        throws
                ClusterNotFound,
                CannotProceed,
                InvalidName
    {
        // Returns the cluster reference itself, not a selected member, once the cluster is
        // activated and has a criterion. Only TYPE -1 or -2 bindings qualify: others raise
        // ClusterNotFound with not_cluster_context, and a missing name raises ClusterNotFound with
        // missing_node. For TYPE -2 clusterIndex[0] is -1, so the criterion lookup searches
        // CLUSTER_INDEX -1 and falls back to type 0 if no row matches.
        org.omg.CORBA.Object obj = null;
        Cluster cltr = null;
        int[] type = new int[1];
        int[] clusterIndex = new int[1];

        try
        {
            obj = resolveWithIndex(_ctxIndex,component, type, clusterIndex);
            if(type[0] == -1 || type[0] == -2)
            {
                cltr = ClusterHelper.narrow(obj);
                _activateCluster(cltr);
                _setClusterCriterion(cltr, clusterIndex[0]);
                return obj;
            }
            else
            {
                NameComponent[] names = new NameComponent[1];
                names[0] = component;
                throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, names);
            }
        }
        catch(NotFound nf)
        {
            NameComponent[] names = new NameComponent[1];
            names[0] = component;
            throw new ClusterNotFound(ClusterNotFoundReason.missing_node, names);
        }
    }

    public synchronized void unbind(NameComponent component) throws
                NotFound,
                CannotProceed,
                InvalidName
    {
        // Deletes this context's row for the component and commits, raising NotFound with
        // missing_node when the key is absent. Any binding kind is removed; for a context binding
        // only the graph row goes, not the bound context's row in the context table.
        TableDataSet graphTable = _factory._graphTable.getTable();
        TableDataSet ctxTable = _factory._ctxTable.getTable();
        int type = 0;
        int curRow = 0;
        int curCtxRow = 0;

        synchronized(graphTable)
        {
            try
            {
                DataRow keyRow = null;
                curRow = graphTable.getRow();
                graphTable.first();
                String[] fields = {
                    new String("PARENT_CTX_INDEX"),
                    new String("NAME_ID"),
                    new String("NAME_KIND")
                };
        
                keyRow = new DataRow(graphTable,fields);
                keyRow.setInt("PARENT_CTX_INDEX", _ctxIndex);
                keyRow.setString("NAME_ID", component.id);
                keyRow.setString("NAME_KIND", component.kind);

                if(graphTable.locate(keyRow, 32))
                {
                    type = graphTable.getInt("TYPE");
                }
                else
                {
                    NameComponent[] names = new NameComponent[1];
                    names[0] = component;
                    throw new NotFound(NotFoundReason.missing_node, names);
                }

                graphTable.goToRow(graphTable.getRow());
                // locate left the cursor on the matching row, and deleteRow removes the row under
                // the cursor.
                graphTable.deleteRow();
                ((DataStoreConnection)graphTable.getStore()).commit();
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during check graph table " + dse);
                dse.printStackTrace();
                try
                {
                    ((DataStoreConnection)graphTable.getStore()).rollback();
                }
                catch(DataSetException dse_)
                {
                    System.err.println("DataSet exception during rollback");
                    dse_.printStackTrace();
                }
                NameComponent[] names = new NameComponent[1];
                names[0] = component;
                // Storage failures are rolled back and reported as NotFound, the same exception as
                // a missing name. Rebind and rebind_context ignore it and go on to bind.
                throw new NotFound(NotFoundReason.missing_node, names);
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
                restoreRowPos(ctxTable, curCtxRow);
            }
        }
    }

    public synchronized void destroy() throws NotEmpty
    {
        // Removes this context's row from the context table. It refuses with NotEmpty when any
        // graph row still names this context as parent, or when no context row has this index. It
        // takes the graph table lock before the context table lock, and deletes only after both
        // checks pass.
        TableDataSet graphTable = _factory._graphTable.getTable();
        TableDataSet ctxTable = _factory._ctxTable.getTable();
        int curRow = 0;
        int curCtxRow = 0;

        synchronized(graphTable) //Lock context table and graph table for the context and the graph is not empty.
        {
            try
            {
                int num = 0;
                curRow = graphTable.getRow();
                curCtxRow = ctxTable.getRow();
                DataRow oriRow = null;
                String[] fields =
                {
                    new String("PARENT_CTX_INDEX")
                } ;

                oriRow = new DataRow(graphTable, fields);
                oriRow.setInt("PARENT_CTX_INDEX", _ctxIndex);

                graphTable.first();
                // One locate is enough, because num is 0 or 1 and only tells whether any child
                // binding exists.
                if(graphTable.locate(oriRow, 32))
                    num++;

                synchronized(ctxTable) //Lock Context Table and Graph Table
                {
                    if(num != 0)
                        throw new NotEmpty();

                    oriRow = new DataRow(ctxTable, new String[]{"CTX_INDEX"});
                    oriRow.setInt("CTX_INDEX", _ctxIndex);
                    ctxTable.first();
                    if(!ctxTable.locate(oriRow, 32))
                        throw new NotEmpty();

                    ctxTable.deleteRow();
                    ((DataStoreConnection)ctxTable.getStore()).commit();

                }
            }
            catch(DataSetException dse)
            {
                // Storage failures roll back both connections but are not rethrown, so destroy
                // returns normally to its caller.
                System.err.println("DataSet exception during destroy a context");
                dse.printStackTrace();
                try
                {
                    ((DataStoreConnection)graphTable.getStore()).rollback();
                    ((DataStoreConnection)ctxTable.getStore()).rollback();
                }
                catch(DataSetException dse_)
                {
                    System.err.println("DataSet exception during rollback");
                    dse_.printStackTrace();
                }
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
                restoreRowPos(ctxTable, curCtxRow);
            }
        }
    }

    /**
     * Reads TYPE at the cursor row: 1 and 3 map to ncontext, and any other value, objects and
     * clusters alike, maps to nobject. If the read fails the binding is reported as nobject.
     */
    private BindingType _getBindingType(TableDataSet tbl)
    {
        BindingType bt = BindingType.nobject;
        try
        {
            int type = tbl.getInt("TYPE");
            if((type == 3) || (type == 1))
                bt = BindingType.ncontext;
        }
        catch(Exception e)
        {
            if(LOG._logLevel >= 7)
                LOG.debug("DxContext._getBindType: failed to get type. assume nobject type. " + e.toString());
        }
        return bt;
    }

    public synchronized void list(int howMany, BindingListHolder bl, BindingListHolder restBl)
    {
        // Returns up to howMany bindings of this context in bl and the rest in restBl. It first
        // counts the matching rows, sizes bl to min(size, max(howMany, 0)), then fills both arrays
        // from the last index down. For example, with size 5 and howMany 3, bl gets 3 entries at
        // indexes 2, 1, 0 and restBl gets the other 2; with howMany 5 or more, restBl.value is
        // null.
        int curRow            = 0;
        TableDataSet graphTbl = _factory._graphTable.getTable();
        DataRow row           = null;
        boolean noRowTaken    = true;
        int size              = 0;
        int current           = 0;
        synchronized(graphTbl)
        {
            try
            {
                curRow = graphTbl.getRow();
                String[] fields =
                {
                    new String("PARENT_CTX_INDEX")
                };

                row = new DataRow(graphTbl, fields);
                row.setInt("PARENT_CTX_INDEX", _ctxIndex);

                graphTbl.first();
                // Counting does one locate with option 32 and then repeats option 2 until it
                // fails. The filling loops below follow the same pattern, so they read the rows
                // that were counted.
                if(graphTbl.locate(row, 32))
                    size++;

                while(graphTbl.locate(row, 2))
                    size++;

                // A negative howMany counts as 0. For example, size 4 with howMany -1 gives an
                // empty bl and a restBl of 4.
                current = (size < howMany) ? size : Math.max(howMany, 0);
                bl.value = new Binding[current];

                graphTbl.first();
                // With current 0 no row is read here and noRowTaken stays true.
                if((current != 0) && (graphTbl.locate(row, 32)))
                { 
                    String id_value = graphTbl.getString("NAME_ID");
                    String kind_value = graphTbl.getString("NAME_KIND");
                    NameComponent[] id = new NameComponent[1];
                    id[0] = new NameComponent(id_value, kind_value);
                    BindingType bt = _getBindingType(graphTbl);
                    // Pre-decrement fills bl from its last slot down, so entries end up in reverse
                    // of the order locate visits them.
                    bl.value[--current] = new Binding(id, bt);
                    noRowTaken = false;
                }

                while(current != 0)
                {
                    if(!graphTbl.locate(row, 2))
                        continue;

                    String id_value = graphTbl.getString("NAME_ID");
                    String kind_value = graphTbl.getString("NAME_KIND");
                    NameComponent []id = new NameComponent[1];
                    id[0] = new NameComponent(id_value, kind_value);
                    BindingType bt = _getBindingType(graphTbl);
                    bl.value[--current] = new Binding(id, bt); 
                }

                // Rows beyond the first max(howMany, 0) go to restBl. When size is at most that
                // number, restBl.value is null, not an empty array.
                current = size - Math.max(howMany, 0);
                if( current > 0)
                {
                    restBl.value = new Binding[current];

                    while(current > 0)
                    {
                        // noRowTaken is still true only when no row was taken for bl (current was 0). In
                        // that case the rest list must begin with a fresh 32 locate instead of
                        // continuing with 2.
                        if(noRowTaken)
                        {
                            if(!graphTbl.locate(row, 32))
                                continue;

                            String id_value = graphTbl.getString("NAME_ID");
                            String kind_value = graphTbl.getString("NAME_KIND");
                            NameComponent[] id = new NameComponent[1];
                            id[0] = new NameComponent(id_value, kind_value);
                            BindingType bt = _getBindingType(graphTbl);
                            restBl.value[--current] = new Binding(id, bt);
                            noRowTaken = false;
                        }
                        else
                        {
                            if(!graphTbl.locate(row, 2))
                                continue;

                            String id_value = graphTbl.getString("NAME_ID");
                            String kind_value = graphTbl.getString("NAME_KIND");
                            NameComponent[] id = new NameComponent[1];
                            id[0] = new NameComponent(id_value, kind_value);
                            BindingType bt = _getBindingType(graphTbl);
                            restBl.value[--current] = new Binding(id, bt);
                        }
                    }
                }
                else
                {
                    restBl.value = null;
                }
            }
            catch(DataSetException dse)
            {
                // A storage failure is only printed, and bl and restBl keep whatever was assigned
                // before it.
                System.err.println("DataSet exception during list");
                dse.printStackTrace();
            }
            finally
            {
                restoreRowPos(graphTbl, curRow);
            }
        }
    }
	
    /**
     * Deletes every graph row whose parent is this context, committing after each delete, until
     * the locate finds no more. The context's own row in the context table is kept. On a storage
     * error only the uncommitted change is rolled back, so earlier deletes stay committed.
     */
    public synchronized void flush()
    {
        TableDataSet graphTable = _factory._graphTable.getTable();
        TableDataSet ctxTable = _factory._ctxTable.getTable();
        int curRow = 0;

        synchronized(graphTable)
        {
            try
            {
                DataRow keyRow = null;
                curRow = graphTable.getRow();
                graphTable.first();
                String[] fields = {
                    new String("PARENT_CTX_INDEX")
                };
        
                keyRow = new DataRow(graphTable,fields);
                keyRow.setInt("PARENT_CTX_INDEX", _ctxIndex);

                while(graphTable.locate(keyRow, 32))
                {
                    graphTable.deleteRow();
                    ((DataStoreConnection)graphTable.getStore()).commit();
                }
            }
            catch(DataSetException dse)
            {
                System.err.println("DataSet exception during check graph table " + dse);
                dse.printStackTrace();
                try
                {
                    ((DataStoreConnection)graphTable.getStore()).rollback();
                }
                catch(DataSetException dse_)
                {
                    System.err.println("DataSet exception during rollback");
                    dse_.printStackTrace();
                }
            }
            finally
            {
                restoreRowPos(graphTable, curRow);
            }
        }
    }

    /**
     * Decimal text of the context index; for example, index 42 gives "42".
     */
    public String getOID()
    {
        return new String(_ctxIndex+"");
    }
}
