/*
 * Builds and later closes a fixed set of twelve JDBC prepared statements for each connection,
 * covering the naming service's context, graph, cluster and meta tables. prepare stores them in
 * the static psArray, row by connection index and column by the constants below, and
 * closePreparedStatements closes them from the same array. Row-locking reads are spelled
 * differently depending on the prefix of the URL from JDBCConnection. Weblogic URLs use the "with
 * (UPDLOCK ROWLOCK)" table hint, Sybase uses "holdlock", and all others use "for update".
 */
package com.mivotro.vbroker.naming;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * All state is static, so a second prepare call replaces psArray for every caller.
 */
public final class PreparedStatements {
    // one row of prepared statements per connection
    static PreparedStatement[][] psArray;

    // column indexes into a row of psArray
    static final int SEL_FOR_UPD    = 0;
    /**
     * Each constant matches the literal column index used in prepare, so a constant and the
     * statement at that index must change together.
     */
    static final int SEL_GPH_TBL    = 1;
    static final int INS_GPH_TBL    = 2;
    static final int TYP_GPH_TBL    = 3;
    static final int DEL_GPH_TBL    = 4;
    static final int REF_GPH_TBL    = 5;
    static final int SELUPD_GPH_TBL = 6;
    static final int SEL_CLS_TBL    = 7;
    static final int SEL_META_TBL   = 8;
    static final int UPD_META_TBL   = 9;
    static final int INS_CTX_TBL   = 10;
    /**
     * A plain select of CTX_INDEX with no lock clause, unlike SEL_FOR_UPD at index 0.
     */
    static final int SEL_FOR_NOTHING= 11;

    /**
     * Allocates the array before preparing anything, so an SQLException midway leaves later slots
     * null after the exception is printed and swallowed.
     */
    protected static void prepare(Connection[] con) {
        psArray = new PreparedStatement[con.length][12];
        // The URL is read once and decides the locking syntax for every connection.
        String url = JDBCConnection.getUrl();
        try {

            for (int j = 0; j < con.length; j++) {
                if (url.startsWith("jdbc:weblogic")) {
                    psArray[j][0] = con[j].prepareStatement("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " with (UPDLOCK ROWLOCK)" + " where CTX_INDEX= ? ");
                } else if (url.startsWith("jdbc:sybase")) {
                    psArray[j][0] = con[j].prepareStatement("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " holdlock where CTX_INDEX= ? ");
                } else {
                    psArray[j][0] = con[j].prepareStatement("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " where CTX_INDEX= ? for update");
                }
                // Accelerator receives the statement, its table and the selected columns, in the
                // same order as the select list.
                Accelerator.preDefineColType(psArray[j][0],
                        Schema.TABLE_CTX_NAME,
                        new String[]{"CTX_INDEX"});

                // Existence check for a binding: one graph row is identified by parent context
                // index, name id and name kind.
                psArray[j][1] = con[j].prepareStatement("select PARENT_CTX_INDEX from " + Schema.TABLE_GRAPH_NAME + " where "
                        + "PARENT_CTX_INDEX =? and "
                        + "NAME_ID=? and "
                        + "NAME_KIND=? ");
                Accelerator.preDefineColType(psArray[j][1],
                        Schema.TABLE_GRAPH_NAME,
                        new String[]{"PARENT_CTX_INDEX"});

                // The five placeholders are, in order, parent context index, name id, name kind,
                // type and reference.
                psArray[j][2] = con[j].prepareStatement("insert into " + Schema.TABLE_GRAPH_NAME + "("+
                        "PARENT_CTX_INDEX, " +
                        "NAME_ID, " +
                        "NAME_KIND, " + "C_TYPE, " + "REFERENCE"
                        + ")" + " values ( ? , ? , ? , ? , ?)");


                psArray[j][3] = con[j].prepareStatement("select " + "C_TYPE" + " from " + Schema.TABLE_GRAPH_NAME + " where "
                        + "PARENT_CTX_INDEX=? and "
                        + "NAME_ID=? and "
                        + "NAME_KIND=? ");
                Accelerator.preDefineColType(psArray[j][3],
                        Schema.TABLE_GRAPH_NAME,
                        new String[]{"C_TYPE"});

                psArray[j][4] = con[j].prepareStatement("delete from " + Schema.TABLE_GRAPH_NAME +" where "
                        + "PARENT_CTX_INDEX=? and "
                        + "NAME_ID=? and "
                        + "NAME_KIND=? ");

                // Returns both type and reference for one binding, which is the lookup used when
                // resolving a name.
                psArray[j][5] = con[j].prepareStatement("select " +
                        "C_TYPE" + "," +
                        "REFERENCE" + " from " + Schema.TABLE_GRAPH_NAME + " where " +
                        "PARENT_CTX_INDEX=? and "+
                        "NAME_ID=? and "+
                        "NAME_KIND=? ");
                Accelerator.preDefineColType(psArray[j][5],
                        Schema.TABLE_GRAPH_NAME,
                        new String[]{"C_TYPE", "REFERENCE"});

                // Locks every binding row under one parent context, selecting each binding's type,
                // id and kind.
                if (url.startsWith("jdbc:weblogic")) {
                    psArray[j][6] = con[j].prepareStatement("select " +
                            "C_TYPE, " +
                            "NAME_ID, " +
                            "NAME_KIND" + " from " + Schema.TABLE_GRAPH_NAME +
                            " with (UPDLOCK ROWLOCK) where " +
                            "PARENT_CTX_INDEX" + " = ? ");
                } else if (url.startsWith("jdbc:sybase")) {
                    psArray[j][6] = con[j].prepareStatement("select " +
                            "C_TYPE, " +
                            "NAME_ID, " +
                            "NAME_KIND" + " from " + Schema.TABLE_GRAPH_NAME +
                            " holdlock where " +
                            "PARENT_CTX_INDEX" + " = ? ");
                } else {
                    psArray[j][6] = con[j].prepareStatement("select " +
                            "C_TYPE, " +
                            "NAME_ID, " +
                            "NAME_KIND" + " from " + Schema.TABLE_GRAPH_NAME + " where " +
                            "PARENT_CTX_INDEX" + " = ? for update ");
                }
                Accelerator.preDefineColType(psArray[j][6],
                        Schema.TABLE_GRAPH_NAME,
                        new String[]{"C_TYPE", "NAME_ID", "NAME_KIND"});

                psArray[j][7] = con[j].prepareStatement("select " +
                        "CRITERION_TYPE" + " from " +
                        Schema.TABLE_CLUSTER_NAME + " where " +
                        "CLUSTER_INDEX" + " = ? ");

                Accelerator.preDefineColType(psArray[j][7],
                        Schema.TABLE_CLUSTER_NAME,
                        new String[]{"CRITERION_TYPE"});

                // Reads INDEX_VALUE from the meta row whose C_TYPE is 'CTX_INDEX' with a row lock,
                // so a later update through index 9 in the same transaction sees no concurrent
                // change.
                if (url.startsWith("jdbc:weblogic")) {
                    psArray[j][8] = con[j].prepareStatement("select " +
                            "INDEX_VALUE" + " from " +
                            Schema.TABLE_META_NAME + " with (UPDLOCK ROWLOCK) where " +
                            "C_TYPE" + " = 'CTX_INDEX' ");
                } else if (url.startsWith("jdbc:sybase")) {
                    psArray[j][8] = con[j].prepareStatement("select " +
                            "INDEX_VALUE" + " from " +
                            Schema.TABLE_META_NAME + " holdlock where " +
                            "C_TYPE" + " = 'CTX_INDEX' ");
                } else {
                    psArray[j][8] = con[j].prepareStatement("select " +
                            "INDEX_VALUE" + " from " +
                            Schema.TABLE_META_NAME + " where " +
                            "C_TYPE" + " = 'CTX_INDEX' for update");
                }

                Accelerator.preDefineColType(psArray[j][8],
                        Schema.TABLE_META_NAME,
                        new String[]{"INDEX_VALUE"});


                // Writes the new INDEX_VALUE to the same meta row that index 8 reads and locks.
                psArray[j][9] = con[j].prepareStatement("update " +
                        Schema.TABLE_META_NAME + " set " +
                        "INDEX_VALUE" + "= ? " + " " +
                        "where " +
                        "C_TYPE" + " = 'CTX_INDEX'");


                // Adds a context row from its index and type.
                psArray[j][10] = con[j].prepareStatement("insert into " + Schema.TABLE_CTX_NAME + "(" +
                        "CTX_INDEX, " +
                        "CTX_TYPE" +
                        ") " + "values ( ? , ? )");

                psArray[j][11] = con[j].prepareStatement("select CTX_INDEX from " + Schema.TABLE_CTX_NAME + " where CTX_INDEX= ?");
                Accelerator.preDefineColType(psArray[j][11],
                        Schema.TABLE_CTX_NAME,
                        new String[]{"CTX_INDEX"});
            }

        } catch (SQLException e) {
            // The failure is only printed, so callers cannot tell that psArray is partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Uses con only for its length, which must not exceed the row count prepare allocated.
     */
    public static void closePreparedStatements(Connection[] con) {
        try {
            // All twelve statements of each row are closed in column order. An SQLException stops
            // the loop, and the rest are left open.
            for (int j=0; j < con.length; j++) {
                psArray[j][0].close();
                psArray[j][1].close();
                psArray[j][2].close();
                psArray[j][3].close();
                psArray[j][4].close();
                psArray[j][5].close();
                psArray[j][6].close();
                psArray[j][7].close();
                psArray[j][8].close();
                psArray[j][9].close();
                psArray[j][10].close();
                psArray[j][11].close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
