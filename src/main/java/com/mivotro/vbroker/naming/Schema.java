package com.mivotro.vbroker.naming;

import java.sql.Connection;

/**
 * Names and codes of the naming service's relational schema (version 2), used by the JDBC
 * backend and shared with the other backends.
 *
 * Context table: CTX_INDEX, CTX_TYPE (1 context, 2 name space root, 3 cluster).
 * Graph table: PARENT_CTX_INDEX, NAME_ID, NAME_KIND, C_TYPE, REFERENCE, where C_TYPE is 0 for an
 * object, 1 for a foreign context, 3 for a context of this server, -1 for a cluster of this
 * server and -2 for a foreign cluster. REFERENCE holds the stringified reference, or for types 3
 * and -1 the decimal index of the context or cluster.
 * Meta table: C_TYPE, INDEX_VALUE, with the rows CTX_INDEX (last index handed out) and
 * SCHEMA_VERSION.
 * Cluster table: CLUSTER_INDEX, CRITERION_TYPE (an index into CRITERION_NAME_MAP).
 */
public final class Schema {

    private static final String TABLES_PREFIX = "VBNS";

    /**
     * The full names are "VBNS_CTX_TBL", "VBNS_GRAPH_TBL" and so on.
     */
    public static final String TABLE_CTX_NAME     = TABLES_PREFIX + "_CTX_TBL";
    public static final String TABLE_GRAPH_NAME   = TABLES_PREFIX + "_GRAPH_TBL";
    public static final String TABLE_META_NAME    = TABLES_PREFIX + "_META_TBL";
    public static final String TABLE_CLUSTER_NAME = TABLES_PREFIX + "_CLUSTER_TBL";

    /**
     * Names of the cluster criteria, indexed by the code kept in CRITERION_TYPE.
     */
    public static final String[] CRITERION_NAME_MAP = { "RoundRobin", "SmartRoundRobin" };

    /**
     * Isolation level of the naming transactions; JDBCConnection lowers it to READ_COMMITTED
     * where the database supports that.
     */
    public static int ISOLATIONLEVEL = Connection.TRANSACTION_SERIALIZABLE;

    /**
     * Constants only; never instantiated.
     */
    private Schema() {
    }

    public static String getTablesPrefix() {
        return TABLES_PREFIX;
    }

    /**
     * The code of a criterion name. Null and empty names map to RoundRobin (0), as in the
     * CriterionManager; so does a name not in CRITERION_NAME_MAP.
     */
    public static int getCriterionType(String criterion) {
        // The code is the position in CRITERION_NAME_MAP, and stored codes refer to it, so that
        // order must not change. Examples: "SmartRoundRobin" gives 1, and an unknown name gives 0.
        // Null skips the loop and gives 0.
        for (int i = 0; criterion != null && i < CRITERION_NAME_MAP.length; i++) {
            if (CRITERION_NAME_MAP[i].equals(criterion))
                return i;
        }
        return 0;
    }
}
