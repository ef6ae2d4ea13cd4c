package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.properties.PropertyManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorHelper;
import org.omg.PortableServer.ServantActivatorPOA;

/**
 * Backing store in a relational database reached through JDBC (vbroker.naming.jdbcDriver, url,
 * loginName, loginPwd, poolSize). The tables are those of Schema; JDBCConnection keeps the
 * connection pool, creates or migrates the tables and prepares the statements of
 * PreparedStatements, one set per pooled connection. Each operation runs as one transaction on
 * one pooled connection.
 */
public class JDBCFactory implements NamingContextFactoryDelegate {

    /**
     * The name space root; new indexes start at 3.
     */
    private static final int INIT_CTX_INDEX = 2;

    private String _name;
    ORB            _orb;
    JDBCConnection _conn;
    private BaseFactory _baseFactory = null;

    JDBCFactory(String name, ORB orb) throws CannotProceed {
        _name = name;
        _orb  = orb;
        // The ORB must be the vbroker ORB, for its property manager.
        PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
        // This is set up with the driver name before the pool opens its connections.
        Accelerator.init(pm.getString("vbroker.naming.jdbcDriver"));
        _conn = new JDBCConnection(orb, this);
        _conn.initDB(orb);
    }

    public void shutdown() {
        _conn.finalize();
    }

    public void registerActivator(POA poa, BaseFactory baseFactory) {
        try {
            poa.set_servant_manager(ServantActivatorHelper.narrow
                (baseFactory.rootPOA().servant_to_reference(new Activator(this, baseFactory, false))));
        } catch (Exception e) {
            System.err.println(" Error : unable to install JDBC activator ");
            e.printStackTrace();
        }
    }

    public void registerActivatorForCluster(POA poa, BaseFactory baseFactory) {
        try {
            poa.set_servant_manager(ServantActivatorHelper.narrow
                (baseFactory.rootPOA().servant_to_reference(new Activator(this, baseFactory, true))));
        } catch (Exception e) {
            System.err.println(" Error : unable to install JDBC cluster activator ");
            e.printStackTrace();
        }
    }

    /**
     * The context or cluster with this decimal index; NotFound when its row is missing or the
     * database cannot be read.
     */
    public NamingContextDelegate getEntry(byte[] oid) throws NotFound {
        int index;
        try {
            index = Integer.parseInt(new String(oid));
        } catch (NumberFormatException e) {
            throw new NotFound();
        }
        try {
            if (contextExists(index))
                return new JDBCContext(index, this);
        } catch (CannotProceed e) {
            // reported as a missing context
        }
        throw new NotFound();
    }

    public NamingContextDelegate getNSRootContext() {
        // There is no check that the root row exists; createNSRootContext makes it.
        return new JDBCContext(INIT_CTX_INDEX, this);
    }

    public synchronized NamingContextDelegate createNSRootContext() {
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    PreparedStatement ps = tx.ps[PreparedStatements.SEL_FOR_NOTHING];
                    ps.setInt(1, INIT_CTX_INDEX);
                    ResultSet rs = ps.executeQuery();
                    boolean exists = rs.next();
                    rs.close();
                    // The check and the insert run in one transaction. An existing root is kept,
                    // so repeated calls leave one root row.
                    if (!exists) {
                        ps = tx.ps[PreparedStatements.INS_CTX_TBL];
                        ps.setInt(1, INIT_CTX_INDEX);
                        // CTX_TYPE 2 marks the root; _newIndex stores 1 for contexts and 3 for
                        // clusters.
                        ps.setInt(2, 2);
                        ps.executeUpdate();
                    }
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed cp) {
            System.err.println("Cannot create name space root");
            // Callers get null when the root cannot be read or made.
            return null;
        }
        return new JDBCContext(INIT_CTX_INDEX, this);
    }

    public String getIndexForContext() {
        return _newIndex(1);
    }

    public String getIndexForCluster() {
        return _newIndex(3);
    }

    /**
     * Takes the next value of the CTX_INDEX counter (3 and up; 2 is the name space root) and
     * stores a context row of the given type under it, in one transaction.
     */
    private String _newIndex(int ctxType) {
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    ResultSet rs = tx.ps[PreparedStatements.SEL_META_TBL].executeQuery();
                    if (!rs.next()) {
                        rs.close();
                        System.err.println("There is not index in the index table");
                        throw new CannotProceed();
                    }
                    // A counter of 0, or SQL NULL, which getInt reads as 0, means no index was
                    // issued yet, so the first index skips 1 and 2. A stored 0 gives 3; a stored 7
                    // gives 8.
                    int index = rs.getInt(1) + 1;
                    rs.close();
                    if (index == 1)
                        index = 3;
                    // The counter update and the new context row commit together, so a failure
                    // leaves neither.
                    PreparedStatement ps = tx.ps[PreparedStatements.UPD_META_TBL];
                    ps.setInt(1, index);
                    ps.executeUpdate();
                    ps = tx.ps[PreparedStatements.INS_CTX_TBL];
                    ps.setInt(1, index);
                    ps.setInt(2, ctxType);
                    ps.executeUpdate();
                    tx.conn.commit();
                    return Integer.toString(index);
                } catch (SQLException e) {
                    throw fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed cp) {
            System.err.println("Failure! cannot get a new index from the database");
            // null tells the caller that no index was issued.
            return null;
        }
    }

    public Cluster[] getClusters(POA poa) {
        // CTX_TYPE 3 marks a cluster; _contexts binds 3 to the placeholder.
        Vector indexes = _contexts("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " where CTX_TYPE = ?");
        Cluster[] result = new Cluster[indexes.size()];
        for (int i = 0; i < result.length; i++) {
            // The decimal index is the object id that Activator.incarnate passes to getEntry.
            String id = indexes.elementAt(i).toString();
            result[i] = ClusterHelper.narrow(
                poa.create_reference_with_id(id.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0"));
        }
        return result;
    }

    public void storeCriterion(String index, int type) {
        // A non-decimal index throws NumberFormatException before any database work.
        int cluster = Integer.parseInt(index);
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    PreparedStatement ps = tx.ps[PreparedStatements.SEL_CLS_TBL];
                    ps.setInt(1, cluster);
                    ResultSet rs = ps.executeQuery();
                    boolean exists = rs.next();
                    rs.close();
                    // Only the first criterion stored for a cluster counts; later calls leave it
                    // unchanged.
                    if (!exists) {
                        ps = tx.conn.prepareStatement("insert into " + Schema.TABLE_CLUSTER_NAME +
                                                      " (CLUSTER_INDEX, CRITERION_TYPE) values (?, ?)");
                        ps.setInt(1, cluster);
                        ps.setInt(2, type);
                        ps.executeUpdate();
                        ps.close();
                    }
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed cp) {
            // The failure is only reported; no exception reaches the caller.
            System.err.println("Failure! cannot store the criterion of cluster " + index);
        }
    }

    /**
     * The criterion code stored for a cluster, RoundRobin (0) when none was stored.
     */
    int criterionType(int cluster) throws CannotProceed {
        Tx tx = tx();
        synchronized (tx.conn) {
            try {
                // There is no begin, so the read runs in auto-commit mode.
                PreparedStatement ps = tx.ps[PreparedStatements.SEL_CLS_TBL];
                ps.setInt(1, cluster);
                ResultSet rs = ps.executeQuery();
                // A cluster with no row gives 0.
                int type = rs.next() ? rs.getInt(1) : 0;
                rs.close();
                return type;
            } catch (SQLException e) {
                throw fail(tx, e);
            }
        }
    }

    /**
     * Drops the context bindings (C_TYPE 3) whose context row is gone, and returns the indexes
     * of the contexts that held them.
     */
    public synchronized Vector remove_stale_contexts() {
        Vector stale = new Vector();
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    Vector refs = _contextBindings(tx);
                    for (int i = 0; i < refs.size(); i++) {
                        String[] row = (String[])refs.elementAt(i);
                        PreparedStatement ps = tx.ps[PreparedStatements.SEL_FOR_NOTHING];
                        // row[3] is the index the binding refers to.
                        ps.setInt(1, Integer.parseInt(row[3]));
                        ResultSet rs = ps.executeQuery();
                        boolean exists = rs.next();
                        rs.close();
                        if (!exists) {
                            int parent = Integer.parseInt(row[0]);
                            ps = tx.ps[PreparedStatements.DEL_GPH_TBL];
                            ps.setInt(1, parent);
                            ps.setString(2, row[1]);
                            ps.setString(3, row[2]);
                            ps.executeUpdate();
                            // Without this, the cached resolution of the dropped binding would
                            // still return the destroyed context.
                            SoftCache.removeResultFromCache(parent, row[1], row[2]);
                            // There is one entry per dropped binding, so a parent can repeat.
                            stale.addElement(new Integer(parent));
                        }
                    }
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed cp) {
            System.err.println("Failure! cannot remove stale contexts");
        }
        return stale;
    }

    public synchronized String[] list_all_roots() {
        // Clusters (CTX_TYPE 3) are left out.
        Vector contexts = _contexts("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " where CTX_TYPE <> ?");
        Hashtable children = new Hashtable();
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                try {
                    // This reads in auto-commit mode, and no rows are locked.
                    Vector refs = _contextBindings(tx);
                    for (int i = 0; i < refs.size(); i++) {
                        String[] row = (String[])refs.elementAt(i);
                        Integer parent = Integer.valueOf(row[0]);
                        Vector v = (Vector)children.get(parent);
                        if (v == null)
                            children.put(parent, v = new Vector());
                        v.addElement(Integer.valueOf(row[3]));
                    }
                } catch (SQLException e) {
                    throw fail(tx, e);
                }
            }
        } catch (CannotProceed cp) {
            // On failure, listRoots works with the children read so far.
            System.err.println("Failure! cannot read the context graph");
        }
        return SchemaUtil.listRoots(contexts, children);
    }

    public void setBaseFactory(BaseFactory baseFactory) {
        _baseFactory = baseFactory;
    }

    public BaseFactory getBaseFactory() {
        return _baseFactory;
    }

    boolean contextExists(int index) throws CannotProceed {
        Tx tx = tx();
        synchronized (tx.conn) {
            try {
                PreparedStatement ps = tx.ps[PreparedStatements.SEL_FOR_NOTHING];
                ps.setInt(1, index);
                ResultSet rs = ps.executeQuery();
                boolean exists = rs.next();
                rs.close();
                return exists;
            } catch (SQLException e) {
                throw fail(tx, e);
            }
        }
    }

    /**
     * The context indexes whose CTX_TYPE compares with 3 (a cluster) as the query says.
     */
    private Vector _contexts(String query) {
        Vector v = new Vector();
        try {
            Tx tx = tx();
            synchronized (tx.conn) {
                PreparedStatement ps = null;
                try {
                    ps = tx.conn.prepareStatement(query);
                    // Every query passed in has one int placeholder, the cluster type 3.
                    ps.setInt(1, 3);
                    ResultSet rs = ps.executeQuery();
                    while (rs.next())
                        v.addElement(new Integer(rs.getInt(1)));
                    rs.close();
                } catch (SQLException e) {
                    throw fail(tx, e);
                } finally {
                    try {
                        if (ps != null) ps.close();
                    } catch (SQLException e) {
                    }
                }
            }
        } catch (CannotProceed cp) {
            // On failure, the indexes read so far are returned.
            System.err.println("Failure! cannot read the context table");
        }
        return v;
    }

    /**
     * Every binding to a context of this server: parent index, name id, name kind and the
     * referenced index, as text.
     */
    private Vector _contextBindings(Tx tx) throws SQLException {
        Vector v = new Vector();
        PreparedStatement ps = tx.conn.prepareStatement(
            "select PARENT_CTX_INDEX, NAME_ID, NAME_KIND, REFERENCE from " + Schema.TABLE_GRAPH_NAME +
            " where C_TYPE = ?");
        try {
            ps.setInt(1, 3);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                v.addElement(new String[] { Integer.toString(rs.getInt(1)), rs.getString(2),
                                            rs.getString(3), rs.getString(4).trim() });
            }
            rs.close();
        } finally {
            ps.close();
        }
        return v;
    }

    //------------------------------------------------------------
    // Transactions
    //------------------------------------------------------------

    /**
     * A pooled connection and its prepared statements. Callers hold the connection's monitor
     * from begin to end, so one transaction at a time runs on it.
     */
    static final class Tx {
        Connection          conn;
        PreparedStatement[] ps;

        void begin() throws SQLException {
            // Turning auto-commit off makes each operation one transaction, up to its commit or
            // rollback.
            conn.setAutoCommit(false);
            // The isolation level is set only when it differs.
            if (conn.getTransactionIsolation() != Schema.ISOLATIONLEVEL)
                conn.setTransactionIsolation(Schema.ISOLATIONLEVEL);
        }

        void end() {
            try {
                // As JDBC specifies, switching auto-commit back on commits any work still open, so
                // callers commit or roll back before end.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                // the connection is broken; the pool reconnects on next use
            }
        }
    }

    Tx tx() throws CannotProceed {
        Tx tx = new Tx();
        // The connection and the statements come from the same pool slot, because psArray[idx]
        // holds the statements prepared on connection idx. Holding _conn keeps getIdx and both
        // reads together.
        synchronized (_conn) {
            int idx = _conn.getIdx();
            tx.conn = _conn.getConnectionPool()[idx];
            tx.ps   = PreparedStatements.psArray[idx];
        }
        return tx;
    }

    /**
     * Rolls back after a failed statement and marks the pool broken when the connection is
     * gone; the CannotProceed returned is for the caller to throw.
     */
    CannotProceed fail(Tx tx, SQLException e) {
        JDBCContext.printSQLException(e);
        try {
            // A failed rollback is ignored; the original failure is what gets reported.
            tx.conn.rollback();
        } catch (SQLException ex) {
        }
        _conn.isBroken(tx.conn);
        return new CannotProceed();
    }

    /**
     * Incarnates the servants of the context POA, or of the cluster POA.
     */
    static class Activator extends ServantActivatorPOA {
        private JDBCFactory _inner;
        private BaseFactory _outer;
        private boolean     _clusters;

        Activator(JDBCFactory inner, BaseFactory outer, boolean clusters) {
            _inner    = inner;
            _outer    = outer;
            _clusters = clusters;
        }

        public Servant incarnate(byte[] id, POA adapter) throws ForwardRequest {
            try {
                if (_clusters)
                    return new ClusterImpl(new String(id), _inner.getEntry(id), _outer);
                // Each context servant is named after the base factory name and its index.
                return new NamingContextExtWrapper(_outer.name() + "/" + new String(id),
                                                   _inner.getEntry(id), _outer);
            } catch (Exception e) {
                // Any failure, NotFound included, reaches the client as OBJECT_NOT_EXIST.
                throw new OBJECT_NOT_EXIST();
            }
        }

        public void etherealize(byte[] oid, POA adapter, Servant serv,
                                boolean cleanup_in_progress, boolean remaining_activations) {
            // nothing to release
        }
    }
}
