package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.PERSIST_STORE;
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
 * The bindings of one context or cluster in the JDBC store: the graph table rows whose
 * PARENT_CTX_INDEX is the context's index. Updates lock the context's row first, so concurrent
 * updates of one context, from this or another server, run one after the other. Resolved
 * bindings go through the SoftCache.
 */
public class JDBCContext extends NamingContextDelegate {

    private JDBCFactory _factory;
    private int _ctxIndex;

    JDBCContext(int ctxIndex, JDBCFactory factory) {
        _ctxIndex = ctxIndex;
        _factory  = factory;
    }

    static void printSQLException(SQLException ex) {
        // Nothing is logged below level 3.
        if (LOG._logLevel < 3)
            return;
        while (ex != null) {
            LOG.err("SQLException: " + ex.getMessage() + " (SQLState " + ex.getSQLState() +
                    ", error code " + ex.getErrorCode() + ")");
            // One failure can carry a chain of exceptions; each one is logged.
            ex = ex.getNextException();
        }
    }

    public void bind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        int[] index = new int[1];
        int type = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, index);
        // Type -1 is a cluster of this server. Its index is stored instead of a stringified
        // reference, which is how resolveWithIndex reads it back.
        String ref = (type == -1) ? Integer.toString(index[0]) : _factory._orb.object_to_string(obj);
        _store(n, type, ref, null, null);
    }

    public void rebind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName {
        int[] index = new int[1];
        int type = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, index);
        String ref = (type == -1) ? Integer.toString(index[0]) : _factory._orb.object_to_string(obj);
        try {
            // Only object (0) and cluster (-1, -2) bindings may be replaced; a context binding
            // under the name raises NotFound with not_object. AlreadyBound cannot come back when
            // replaceable types are given, and rebind does not declare it.
            _store(n, type, ref, new int[] {0, -1, -2}, NotFoundReason.not_object);
        } catch (AlreadyBound e) {
            throw new CannotProceed();
        }
    }

    public void bind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        int[] bindType = new int[1];
        String ref = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), nc, bindType);
        _store(n, bindType[0], ref, null, null);
    }

    public void rebind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName {
        int[] bindType = new int[1];
        String ref = SchemaUtil.checkBindContextType(_factory._orb, _factory.getBaseFactory(), nc, bindType);
        try {
            // Only context bindings (1 and 3) may be replaced; an object or cluster binding raises
            // NotFound with not_context.
            _store(n, bindType[0], ref, new int[] {1, 3}, NotFoundReason.not_context);
        } catch (AlreadyBound e) {
            throw new CannotProceed();
        }
    }

    /**
     * Adds a graph row. Without replaceable types an existing binding raises AlreadyBound; with
     * them, an existing binding of one of those types is replaced, and one of another type raises
     * NotFound with the given reason.
     */
    private void _store(NameComponent n, int type, String ref, int[] replaceable, NotFoundReason reason)
        throws NotFound, CannotProceed, AlreadyBound {
        JDBCFactory.Tx tx = _factory.tx();
        synchronized (tx.conn) {
            try {
                tx.begin();
                // Locking before the lookup makes the check and the insert one step against other
                // updates of this context. For a destroyed context, _lock rolls back and throws
                // OBJECT_NOT_EXIST, which passes the catches below; finally still ends the
                // transaction.
                _lock(tx);
                PreparedStatement ps = tx.ps[PreparedStatements.TYP_GPH_TBL];
                _setName(ps, n);
                ResultSet rs = ps.executeQuery();
                boolean exists = rs.next();
                // Column 1 of the lookup is the binding type.
                int oldType = exists ? rs.getInt(1) : 0;
                rs.close();
                if (exists) {
                    if (replaceable == null)
                        throw new AlreadyBound();
                    boolean ok = false;
                    for (int i = 0; i < replaceable.length; i++)
                        ok |= (oldType == replaceable[i]);
                    if (!ok)
                        throw new NotFound(reason, new NameComponent[] {n});
                    // A replacement is a delete followed by an insert in the same transaction, so
                    // a failure leaves the old binding.
                    ps = tx.ps[PreparedStatements.DEL_GPH_TBL];
                    _setName(ps, n);
                    ps.executeUpdate();
                }
                ps = tx.ps[PreparedStatements.INS_GPH_TBL];
                _setName(ps, n);
                // Parameters 1 to 3 are the name set by _setName.
                ps.setInt(4, type);
                ps.setString(5, ref);
                ps.executeUpdate();
                tx.conn.commit();
                // The cache is cleared only after the commit, so a failed store leaves it as it
                // was.
                SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);
            } catch (SQLException e) {
                // fail has already rolled back.
                throw _cannotProceed(_factory.fail(tx, e), n);
            } catch (NotFound e) {
                _rollback(tx);
                throw e;
            } catch (AlreadyBound e) {
                _rollback(tx);
                throw e;
            } finally {
                tx.end();
            }
        }
    }

    public void flush() {
        try {
            JDBCFactory.Tx tx = _factory.tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    _lock(tx);
                    // _bindings locks the rows it reads, so no binding can be added between
                    // reading and deleting.
                    Vector rows = _bindings(tx);
                    for (int i = 0; i < rows.size(); i++) {
                        // Every binding name here has one component.
                        NameComponent n = ((Binding)rows.elementAt(i)).binding_name[0];
                        PreparedStatement ps = tx.ps[PreparedStatements.DEL_GPH_TBL];
                        _setName(ps, n);
                        ps.executeUpdate();
                        SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);
                    }
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw _factory.fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed e) {
            // flush declares no checked exception, so the failure becomes a PERSIST_STORE system
            // exception.
            throw new PERSIST_STORE("Cannot remove the bindings of context " + _ctxIndex);
        }
    }

    public org.omg.CORBA.Object resolve(NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName {
        org.omg.CORBA.Object obj = resolveWithIndex(_ctxIndex, n, type, index);
        // A cluster binding resolves to one member chosen by selectFromCluster. Only a local
        // cluster (-1) has a stored criterion; a foreign one (-2) uses 0. The caller then sees an
        // object binding (type 0).
        if (type[0] == -1 || type[0] == -2) {
            int criterion = (type[0] == -1) ? _factory.criterionType(index[0]) : 0;
            obj = selectFromCluster(_factory.getBaseFactory(), n, obj, type[0], criterion);
            type[0] = 0;
        }
        return obj;
    }

    /**
     * REFERENCE holds a stringified reference for types 0, 1 and -2, and for types 3 and -1 the
     * index that is the object id of the context or cluster in its POA.
     */
    public org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName {
        // A cache hit skips the database and fills type and index from the cache.
        org.omg.CORBA.Object obj = SoftCache.getFromCache(ctxIndex, n, type, index);
        if (obj != null)
            return obj;

        String ref;
        JDBCFactory.Tx tx = _factory.tx();
        synchronized (tx.conn) {
            try {
                PreparedStatement ps = tx.ps[PreparedStatements.REF_GPH_TBL];
                ps.setInt(1, ctxIndex);
                ps.setString(2, n.id);
                ps.setString(3, n.kind);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    rs.close();
                    throw new NotFound(NotFoundReason.missing_node, new NameComponent[] {n});
                }
                type[0] = rs.getInt(1);
                // Surrounding blanks are dropped before the value is parsed as an index or passed
                // to string_to_object.
                ref = rs.getString(2).trim();
                rs.close();
            } catch (SQLException e) {
                throw _cannotProceed(_factory.fail(tx, e), n);
            }
        }

        try {
            switch (type[0]) {
                case 3:
                    // A non-numeric REFERENCE raises NumberFormatException, which is turned into
                    // CannotProceed below.
                    index[0] = Integer.parseInt(ref);
                    obj = _factory.getBaseFactory().contextPOA().create_reference_with_id(
                        ref.getBytes(), "IDL:omg.org/CosNaming/NamingContextExt:1.0");
                    break;
                case -1:
                    index[0] = Integer.parseInt(ref);
                    obj = _factory.getBaseFactory().clusterPOA().create_reference_with_id(
                        ref.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0");
                    break;
                case 0:
                case 1:
                case -2:
                    // -1 marks a binding that has no index on this server.
                    index[0] = -1;
                    obj = _factory._orb.string_to_object(ref);
                    break;
                default:
                    throw new CannotProceed(null, new NameComponent[] {n});
            }
        } catch (CannotProceed e) {
            // Rethrown as it is, so the catch below does not wrap it again.
            throw e;
        } catch (Exception e) {
            throw new CannotProceed(null, new NameComponent[] {n});
        }
        // Only successful resolutions are cached; a missing name is looked up again each time.
        SoftCache.placeResultIntoCache(ctxIndex, n.id, n.kind, type[0], ref, obj);
        return obj;
    }

    public org.omg.CORBA.Object resolveCluster(NameComponent n)
        throws ClusterNotFound, CannotProceed, InvalidName {
        int[] type = new int[1];
        int[] index = new int[1];
        org.omg.CORBA.Object obj;
        try {
            obj = resolveWithIndex(_ctxIndex, n, type, index);
        } catch (NotFound e) {
            throw new ClusterNotFound(ClusterNotFoundReason.missing_node, new NameComponent[] {n});
        }
        // Only cluster bindings, local or foreign, are accepted.
        if (type[0] != -1 && type[0] != -2)
            throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, new NameComponent[] {n});
        Cluster cluster = ClusterHelper.narrow(obj);
        activateCluster(cluster);
        // Only a local cluster (-1) has its criterion stored in this database.
        if (type[0] == -1)
            setClusterCriterion(_factory.getBaseFactory(), cluster, _factory.criterionType(index[0]));
        return obj;
    }

    public void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName {
        JDBCFactory.Tx tx = _factory.tx();
        synchronized (tx.conn) {
            try {
                tx.begin();
                _lock(tx);
                PreparedStatement ps = tx.ps[PreparedStatements.DEL_GPH_TBL];
                _setName(ps, n);
                int count = ps.executeUpdate();
                // No deleted row means the name was not bound. The rollback releases the context
                // lock before NotFound is thrown.
                if (count == 0) {
                    _rollback(tx);
                    throw new NotFound(NotFoundReason.missing_node, new NameComponent[] {n});
                }
                tx.conn.commit();
                SoftCache.removeResultFromCache(_ctxIndex, n.id, n.kind);
            } catch (SQLException e) {
                throw _cannotProceed(_factory.fail(tx, e), n);
            } finally {
                tx.end();
            }
        }
    }

    /**
     * Deletes the context's row (and its criterion, for a cluster); NotEmpty while it has
     * bindings.
     */
    public void destroy() throws NotEmpty {
        try {
            JDBCFactory.Tx tx = _factory.tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    _lock(tx);
                    // The rollback releases the lock taken by _lock before NotEmpty is thrown.
                    if (!_bindings(tx).isEmpty()) {
                        _rollback(tx);
                        throw new NotEmpty();
                    }
                    String[] deletes = {
                        "delete from " + Schema.TABLE_CTX_NAME + " where CTX_INDEX = ?",
                        "delete from " + Schema.TABLE_CLUSTER_NAME + " where CLUSTER_INDEX = ?" };
                    for (int i = 0; i < deletes.length; i++) {
                        PreparedStatement ps = tx.conn.prepareStatement(deletes[i]);
                        ps.setInt(1, _ctxIndex);
                        ps.executeUpdate();
                        ps.close();
                    }
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw _factory.fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed e) {
            throw new PERSIST_STORE("Cannot destroy context " + _ctxIndex);
        }
    }

    public void list(int how_many, BindingListHolder bl, BindingListHolder rest) {
        Vector rows;
        try {
            JDBCFactory.Tx tx = _factory.tx();
            synchronized (tx.conn) {
                try {
                    tx.begin();
                    // This runs in a transaction because _bindings locks the rows; the commit
                    // releases them.
                    rows = _bindings(tx);
                    tx.conn.commit();
                } catch (SQLException e) {
                    throw _factory.fail(tx, e);
                } finally {
                    tx.end();
                }
            }
        } catch (CannotProceed e) {
            throw new PERSIST_STORE("Cannot list context " + _ctxIndex);
        }
        int size = rows.size();
        // A negative how_many puts every binding in rest. For example, 5 bindings and how_many 2
        // give bl rows 0 and 1, and rest {row 4, row 3, row 2}. rest is null when nothing is left
        // over.
        int first = (how_many < 0) ? 0 : Math.min(how_many, size);
        bl.value = new Binding[first];
        rest.value = (size > first) ? new Binding[size - first] : null;
        for (int i = 0; i < size; i++) {
            // The iterator hands out the rest from the end of its array backwards.
            if (i < first)
                bl.value[i] = (Binding)rows.elementAt(i);
            else
                rest.value[size - 1 - i] = (Binding)rows.elementAt(i);
        }
    }

    public String getOID() {
        return Integer.toString(_ctxIndex);
    }

    /**
     * The bindings of this context, read with the rows locked.
     */
    private Vector _bindings(JDBCFactory.Tx tx) throws SQLException {
        Vector v = new Vector();
        PreparedStatement ps = tx.ps[PreparedStatements.SELUPD_GPH_TBL];
        ps.setInt(1, _ctxIndex);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            int type = rs.getInt(1);
            NameComponent[] name = { new NameComponent(rs.getString(2), rs.getString(3)) };
            // Types 1 and 3 are listed as contexts; objects and clusters (0, -1, -2) are listed as
            // objects.
            v.addElement(new Binding(name, (type == 1 || type == 3) ? BindingType.ncontext : BindingType.nobject));
        }
        rs.close();
        return v;
    }

    /**
     * Locks this context's row until the transaction ends; a destroyed context has none.
     */
    private void _lock(JDBCFactory.Tx tx) throws SQLException {
        PreparedStatement ps = tx.ps[PreparedStatements.SEL_FOR_UPD];
        ps.setInt(1, _ctxIndex);
        ResultSet rs = ps.executeQuery();
        boolean exists = rs.next();
        rs.close();
        // OBJECT_NOT_EXIST is unchecked, so the callers' catch clauses do not see it; this
        // rollback is the only one it gets.
        if (!exists) {
            _rollback(tx);
            throw new OBJECT_NOT_EXIST("Context " + _ctxIndex + " was destroyed");
        }
    }

    private void _setName(PreparedStatement ps, NameComponent n) throws SQLException {
        // Parameters 1 to 3 are the same for the lookup, delete and insert statements of the graph
        // table.
        ps.setInt(1, _ctxIndex);
        ps.setString(2, n.id);
        ps.setString(3, n.kind);
    }

    private static void _rollback(JDBCFactory.Tx tx) {
        try {
            // A failed rollback is ignored, so the exception that led here is the one thrown.
            tx.conn.rollback();
        } catch (SQLException e) {
        }
    }

    private static CannotProceed _cannotProceed(CannotProceed e, NameComponent n) {
        // The whole one-component name is reported as unresolved.
        e.rest_of_name = new NameComponent[] {n};
        return e;
    }
}
