package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

/**
 * Schema helpers shared by the backends: the binding type codes of Schema, the conversion of a
 * version 1 database, and the search for root contexts.
 */
public final class SchemaUtil {

    private SchemaUtil() {
    }

    /**
     * The binding type of an object: -1 for a cluster of this server, with its index put in
     * bindType[0]; -2 for a cluster of another server; 0 for any other object.
     */
    static int checkBindType(BaseFactory factory, org.omg.CORBA.Object obj, int[] bindType) {
        // Reset first, so a result of 0 never leaves a stale index behind.
        bindType[0] = 0;
        if (obj == null)
            return 0;
        // reference_to_id raises WrongAdapter for another POA's reference, and parseInt raises for
        // a non-decimal id. Either means the object is not this server's cluster.
        if (factory != null && factory.clusterPOA() != null) {
            try {
                bindType[0] = Integer.parseInt(new String(factory.clusterPOA().reference_to_id(obj)));
                return -1;
            } catch (Exception e) {
                // not a reference of this server's cluster POA
                bindType[0] = 0;
            }
        }
        try {
            // _is_a may call out to the remote object.
            if (obj._is_a(ClusterHelper.id()))
                return -2;
        } catch (org.omg.CORBA.SystemException e) {
            // an unreachable object is bound as a plain object
        }
        return 0;
    }

    /**
     * How a context is stored: for a context of this server bindType[0] is 3 and the result its
     * decimal index; for any other context bindType[0] is 1 and the result its stringified
     * reference.
     */
    static String checkBindContextType(ORB orb, BaseFactory factory, NamingContext nc, int[] bindType) {
        if (factory != null && factory.contextPOA() != null && nc != null) {
            try {
                String index = new String(factory.contextPOA().reference_to_id(nc));
                // Parsed only to check that the id is a decimal index; the value is discarded.
                Integer.parseInt(index);
                bindType[0] = 3;
                return index;
            } catch (Exception e) {
                // not a reference of this server's context POA
            }
        }
        bindType[0] = 1;
        return orb.object_to_string(nc);
    }

    /**
     * Converts a version 1 database, which keeps its counters in vbins_index_tbl, to the four
     * old-named tables of version 2; the caller then renames them. The counters move to
     * vbins_meta_tbl, and an empty vbins_cluster_tbl is created where missing.
     */
    static void convertSchema(com.mivotro.vbroker.orb.ORB orb, Connection conn) throws CannotProceed {
        Statement stmt = null;
        try {
            // Autocommit is off so that the creations, the copy and the drop commit together, or
            // are rolled back together on SQLException.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            if (!_tableExists(conn, "vbins_meta_tbl")) {
                stmt.executeUpdate("create table vbins_meta_tbl (" +
                                   "TYPE                          VARCHAR(255)," +
                                   "INDEX_VALUE                   INTEGER)");
                // Copies rows by position, so vbins_index_tbl must have the same two columns in
                // the same order.
                stmt.executeUpdate("insert into vbins_meta_tbl select * from vbins_index_tbl");
            }
            if (!_tableExists(conn, "vbins_cluster_tbl")) {
                stmt.executeUpdate("create table vbins_cluster_tbl (" +
                                   "CLUSTER_INDEX      INTEGER, " +
                                   "CRITERION_TYPE     INTEGER)");
            }
            stmt.executeUpdate("drop table vbins_index_tbl");
            conn.commit();
        } catch (SQLException e) {
            if (LOG._logLevel >= 3)
                LOG.err("SchemaUtil.convertSchema: " + e.toString());
            try {
                conn.rollback();
            } catch (SQLException ex) {
            }
            // The SQL cause is only logged, and only at log level 3 or higher.
            throw new CannotProceed();
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                // Autocommit is restored whether the conversion succeeded or not.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
            }
        }
    }

    private static boolean _tableExists(Connection conn, String name) throws SQLException {
        DatabaseMetaData md = conn.getMetaData();
        // Tries the name as given and in upper case, because databases differ in how they store
        // unquoted identifiers.
        String[] forms = { name, name.toUpperCase() };
        for (int i = 0; i < forms.length; i++) {
            ResultSet rs = md.getTables(null, null, forms[i], new String[] { "TABLE" });
            boolean found = rs.next();
            rs.close();
            if (found)
                return true;
        }
        return false;
    }

    /**
     * The root contexts of a context graph: the name space root (index 2), then each context no
     * other context refers to, then one context of each cycle not reachable from those. Every
     * context reachable from a root already listed is left out.
     *
     * @param contexts Integer indexes of the contexts, clusters excluded
     * @param children Integer parent index to a Vector of Integer child indexes
     */
    static String[] listRoots(Vector contexts, Hashtable children) {
        // Marks every index that appears in some child list.
        Hashtable hasParent = new Hashtable();
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            Vector v = (Vector)e.nextElement();
            for (int i = 0; i < v.size(); i++)
                hasParent.put(v.elementAt(i), Boolean.TRUE);
        }

        Vector roots = new Vector();
        Hashtable visited = new Hashtable();
        Integer nsRoot = new Integer(CtxRec.NS_ROOT_INDEX);
        // The name space root is always first, even when other contexts refer to it.
        roots.addElement(nsRoot.toString());
        _visit(nsRoot, children, visited);

        // Pass 0 adds contexts no one refers to. Pass 1 adds whatever is still unvisited, which
        // lies on or beyond a cycle. Example: contexts 2, 5, 6, 7 with 2→7, 5→6 and 6→5. Pass 0
        // adds nothing; pass 1 adds 5 and marks 6, so the result is "2", "5".
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < contexts.size(); i++) {
                Integer ctx = (Integer)contexts.elementAt(i);
                if (visited.containsKey(ctx) || (pass == 0 && hasParent.containsKey(ctx)))
                    continue;
                roots.addElement(ctx.toString());
                _visit(ctx, children, visited);
            }
        }

        String[] result = new String[roots.size()];
        roots.copyInto(result);
        return result;
    }

    /**
     * An explicit stack avoids recursion depth limits on deep graphs.
     */
    private static void _visit(Integer ctx, Hashtable children, Hashtable visited) {
        Vector todo = new Vector();
        todo.addElement(ctx);
        while (!todo.isEmpty()) {
            Integer next = (Integer)todo.remove(todo.size() - 1);
            // put returns the earlier value, so a non-null result means already visited; this also
            // ends cycles.
            if (visited.put(next, Boolean.TRUE) != null)
                continue;
            // Children not in contexts are marked visited but never listed as roots.
            Vector v = (Vector)children.get(next);
            if (v != null)
                todo.addAll(v);
        }
    }
}
