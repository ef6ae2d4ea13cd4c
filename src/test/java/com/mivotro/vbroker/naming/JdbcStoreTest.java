package com.mivotro.vbroker.naming;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Assume;
import org.junit.Before;
import org.omg.CORBA.ORB;

/**
 * The JDBC store (vbroker.naming.backingStoreType=JDBC) on PostgreSQL, whose tables come from the
 * schema file shipped with the service; .ci/run installs and starts the database (user and
 * database "naming" on 127.0.0.1). Skipped when no such database answers.
 */
public class JdbcStoreTest extends StoreJob {
    static final String URL = "jdbc:postgresql://127.0.0.1:5432/naming";

    @Before
    public void freshTables() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "naming", "naming");
             Statement st = c.createStatement();
             InputStream in = Schema.class.getResourceAsStream("naming-postgresql.sql")) {
            // The four tables are dropped first, so each test starts empty and the schema's
            // statements do not meet existing tables.
            for (String t : new String[] {"CTX", "GRAPH", "META", "CLUSTER"})
                st.executeUpdate("DROP TABLE IF EXISTS VBNS_" + t + "_TBL");
            // Comments are removed before splitting on ';', so a comment never ends up inside or
            // as a statement. The split assumes no ';' inside a statement.
            String sql = new String(in.readAllBytes()).replaceAll("--[^\n]*", "");
            for (String s : sql.split(";"))
                if (!s.isBlank()) st.executeUpdate(s);
        } catch (java.sql.SQLException e) {
            // An unreachable database skips the test instead of failing it.
            Assume.assumeNoException("PostgreSQL is not reachable at " + URL, e);
        }
    }

    String[] settings() {
        return new String[] {"vbroker.naming.backingStoreType", "JDBC",
                             "vbroker.naming.jdbcDriver", "org.postgresql.Driver",
                             "vbroker.naming.url", URL, "vbroker.naming.loginName", "naming",
                             "vbroker.naming.loginPwd", "naming", "vbroker.naming.poolSize", "2"};
    }

    NamingContextFactoryDelegate store(ORB orb) throws Exception {
        return new JDBCFactory("NameService", orb);
    }
}
