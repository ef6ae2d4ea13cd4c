/*
 * Keeps a fixed-size pool of JDBC connections to the naming service's database, configured from
 * ORB properties, and sets up or migrates that database's tables. The constructor reads the
 * settings, loads the driver and calls connect to fill the pool; initDB must run next to find,
 * create or migrate the four schema tables and hand the pool to PreparedStatements. getConn gives
 * out pool entries in turn and calls reconnect while the shared broken flag is set, and isBroken
 * sets that flag when a probe query fails. reconnect limits how often it retries, then reruns
 * connect and initDB and has the factory delegate recreate the root context.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.provider.authn.HostCallbackHandler;
import com.mivotro.vbroker.properties.PropertyManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

/**
 * Shared mutable state such as currentEntry, broken, lastReconTime and ps is guarded by
 * synchronizing on this in most of the methods that change it.
 */
class JDBCConnection {

 /**
  * Number of connections connect opens; getConn takes the index modulo this value, so it must be
  * at least 1.
  */
 private int poolSize = 1;
 private Connection[] connectionPool = null;
 /**
  * Extra connection used only by workAround; connect opens it only when jdsFix is 1 and either a
  * server port is set or the URL has a matching prefix.
  */
 private Connection fixConnection = null;
 /**
  * Index of the connection last handed out; getConn advances it before use, so with poolSize 1 it
  * always stays 0.
  */
 private int currentEntry = 0;
 private String jdbcDriver = null;
 private String url = null;
 private String loginName = null;
 private String loginPwd = null;
 /**
  * Column type for the REFERENCE column in createTables, chosen from the URL prefix in the
  * constructor.
  */
 private String binaryType = null;
 private String tableNames = null;
 private int jdsSvrPort = 0;
 /**
  * When 1, connect opens fixConnection and initDB runs workAround after the tables are in place.
  */
 private int jdsFix = 0;
 private int lockwaittime = 0;
 private int debugSQL = 0;
 /**
  * Starts true and is cleared only at the end of a fully successful connect; isBroken sets it
  * again when a probe fails, and getConn then triggers reconnect.
  */
 private boolean broken = true;
 /**
  * Minimum gap in milliseconds between reconnect attempts, compared against lastReconTime.
  */
 private int RECON_MIN_INTERVAL;
    // internal: last time we tried reconnecting to the database.
 private long lastReconTime = 0;
 private ORB _orb = null;
 private NamingContextFactoryDelegate _fac = null;
 /**
  * Holds whichever statement was prepared last by workAround, createTables or renameTables;
  * finalize closes it when jdsFix is 1.
  */
 private PreparedStatement ps = null;
 /**
  * Set to the database URL after each successful connect and returned by getUrl.
  */
 public static String testurl = new String();
 /**
  * Set to 1 when initDB finds all four current tables or createOrMigrate creates them; nothing
  * here resets it.
  */
 public static int newTables = 0;

 JDBCConnection(ORB orb, NamingContextFactoryDelegate fac) throws CannotProceed {
  _orb = orb;
  _fac = fac;

  // The ORB passed in must be the vbroker ORB subclass, otherwise this cast throws
  // ClassCastException before any property is read.
  PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
  //Get all properties
  poolSize = pm.getInt("vbroker.naming.poolSize");
  jdbcDriver = pm.getString("vbroker.naming.jdbcDriver");
  url = pm.getString("vbroker.naming.url");
  loginName = pm.getString("vbroker.naming.loginName");
  loginPwd = getPwd(pm);
  jdsSvrPort = pm.getInt("vbroker.naming.jdsSvrPort");
  jdsFix = pm.getInt("vbroker.naming.jdsFix");
  lockwaittime = pm.getInt("vbroker.naming.lockWaitTime");
  debugSQL = pm.getInt("vbroker.naming.debugSQL", 0);
  // The property is in seconds; the default 30 becomes 30000 ms.
  RECON_MIN_INTERVAL = pm.getInt("vbroker.naming.minReconInterval", 30)
                         * 1000;
  // Only negative values are rejected; zero passes, and then reconnect's check blocks only retries
  // made within the same millisecond.
  if (RECON_MIN_INTERVAL < 0) {
   throw new INITIALIZE(
    "Property RECON_MIN_INTERVAL should  be bigger than 0");
  }

  // Picks a long-text column type by URL prefix; any prefix not listed falls back to CHAR.
  binaryType = url.startsWith("jdbc:oracle")    ? new String("LONG")  :
               url.startsWith("jdbc:sybase")    ? new String("TEXT")   :
               url.startsWith("jdbc:interbase") ? new String("Blob SUB_TYPE 1") :
               url.startsWith("jdbc:weblogic")  ? new String("text"): url.startsWith("jdbc:db2") ? new String("LONG VARCHAR") : url.startsWith("jdbc:informix") ? new String("TEXT"): new String("CHAR");
  tableNames = url.startsWith("jdbc:sybase") ? new String("vbins") : new String("VBINS");

  if (LOG._logLevel >= 7) {
   LOG.debug("JDBCConnection.JDBCConnection: Inside Constructor");
   LOG.debug("JDBCConnection.JDBCConnection: loading jdbcDriver " + jdbcDriver);
  }
  try {
   // Loading the class lets the driver register itself with DriverManager; any failure, not only a
   // missing class, becomes CannotProceed.
   Class.forName(jdbcDriver);
  }
  catch (Exception e) {
   if (LOG._logLevel >= 3) {
    LOG.err("Fatal Error: Could not load JDBC driver.");
   }
   LOG.err("Could not find JDBC driver!");
   LOG.err("Please add JDBC driver in classpath!");
   throw new CannotProceed();
  }

  if (LOG._logLevel >= 7) {
   LOG.debug("JDBCConnection.JDBCConnection(: Loaded JDBC Driver " + jdbcDriver);
   LOG.debug("JDBCConnection.JDBCConnection(: Trying to connect to " + url);
  }
  //This code populates the connection pool with connections
  connect();
 }

 /**
  * Needs a filled pool, since countTables and createTables work on connectionPool[0]; reconnect
  * calls it again after each fresh connect.
  */
 public void initDB(ORB orb) throws CannotProceed {
  //Check if the tables exist.
  try {
   // Example: if all four current table names are found the count is 4; if only two are found the
   // default branch treats the database as corrupted.
   int field = countTables(new String[] {Schema.TABLE_CLUSTER_NAME, Schema.TABLE_CTX_NAME, Schema.TABLE_GRAPH_NAME, Schema.TABLE_META_NAME });

   if (LOG._logLevel >= 7) {
    LOG.debug("JDBCConnection.JDBCConnection: Found " + field + " tables matching " + Schema.getTablesPrefix());
   }
   switch (field) {
    case 0: {
     //Tables with the new names do not exist, create or migrate
     field = createOrMigrate(orb);
     break;
    }
    case 4: {
     newTables = 1;
     break;
    }
    default: {
     if (LOG._logLevel >= 3) {
         LOG.err("Found " + field +
         " tables when looking for " + Schema.TABLE_CLUSTER_NAME + ", " + Schema.TABLE_CTX_NAME + ", " + Schema.TABLE_GRAPH_NAME + ", " + Schema.TABLE_META_NAME + "." + "\n" +
         "Database corrupted! Call DBA to clean database.");
         if (LOG._logLevel >= 3) {
             LOG.err("JDBCConnection.JDBCConnection: Database Corrupted");
         }
     }
     throw new CannotProceed();
    }
   }
   //JD metadata probing fix
   if (jdsFix == 1) {
    workAround();
   }
   // Runs only after the tables are known to exist, so statements against them can be prepared on
   // every pooled connection.
   PreparedStatements.prepare(connectionPool);
  }
  catch (SQLException e) {
   if (LOG._logLevel >= 3) {
    LOG.err("JDBCConnection.JDBCConnection: Fatal Error - Cannot get MetaData" + e.toString());
   }
   throw new CannotProceed();
  }
 }

 /**
  * Names of 12 characters or fewer come back unchanged; a longer name maps to an integer nickname
  * kept in NAME_CONVERT_TBL, reused if present and otherwise allocated as the current maximum plus
  * one. Example: a 20-character name not yet stored, with the largest nickname 7, is inserted and
  * returned as "8".
  */
 String getModifier(String name) throws CannotProceed {
  //Code to convert names longer than 12 characters here
  if (name.length() <= 12) {
      return (name);
  }
  Connection conn = null;
  Statement stmt = null;
  int modifier = 0;
  int ntns = 0;

  try {
      // Any count other than 1, such as 0, leads to the CREATE TABLE branch below.
      ntns = countTables(new String[] {"NAME_CONVERT_TBL"});
      conn = getConn();
      // Autocommit is turned off so that the lock, the MAX lookup and the insert share one
      // serializable transaction.
      conn.setAutoCommit(false);
      int isln = Connection.TRANSACTION_SERIALIZABLE;
      conn.setTransactionIsolation(isln);
      boolean newTable = false;

      stmt = conn.createStatement();
      String query = "SELECT NICK_NAME FROM NAME_CONVERT_TBL WHERE NAME = ?";
      ResultSet rs = null;

      if (ntns == 1) {
          PreparedStatement select = conn.prepareStatement(query);
          select.setString(1, name);
          rs = select.executeQuery();
          // An existing mapping is returned at once, without locking or inserting.
          if (rs.next()) {
              int nicknameValue = rs.getInt(1);
              rs.close();
              select.close();
              return (String.valueOf(nicknameValue));
          }
          select.close();
      } else {
        // The table creation is committed right away so that the lock and insert below work on a
        // table that already exists.
        stmt.executeUpdate("CREATE TABLE NAME_CONVERT_TBL ( " +
            "NICK_NAME            INTEGER, " +
            "NAME                 VARCHAR(255))");
        conn.commit();
        newTable = true;
      }
      //Lock the Table and get the highest NICK_NAME in the table.
      //Increment by Offset, insert the new value; set modifier = new NICK_NAME;
      lockTable(conn,"NAME_CONVERT_TBL" ,"NICK_NAME");

      // A table created just now is empty, so the first nickname is 1 and no query is needed.
      if (newTable == false) {
        rs = stmt.executeQuery("SELECT MAX(NICK_NAME) FROM NAME_CONVERT_TBL");
        if (rs.next()) {
            // MAX over an empty table gives SQL NULL, which getInt reads as 0, so the modifier is
            // again 1.
            modifier = rs.getInt(1) + 1;  //NICK_NAME offset
            rs.close();
        }
      } else {
          modifier = 1; //First entry
      }

      PreparedStatement insert = conn.prepareStatement("INSERT INTO NAME_CONVERT_TBL(NICK_NAME, NAME) VALUES(?, ?)");
      insert.setInt(1, modifier);
      insert.setString(2, name);
      insert.executeUpdate();
      insert.close();
 
      // The commit stores the new row and ends the transaction that lockTable began, which
      // releases its lock.
      conn.commit();
  }
  catch (SQLException e) {
      if (LOG._logLevel >= 3) {
       e.printStackTrace();
      }
      throw new CannotProceed();
  }
  finally {
    // Whether or not the work succeeded, the pooled connection is rolled back and set back to
    // autocommit, because getConn shares it with other callers.
    try {
       if (stmt != null) {
           stmt.close();
       }
       if (conn != null) {
           conn.rollback();
           conn.setAutoCommit(true);
       }
    } catch (SQLException e) {
        if (LOG._logLevel >= 6) {
            e.printStackTrace();
        }
    }
 }
 // Reached only after a new nickname row has been inserted and committed.
 return (String.valueOf(modifier));
}

 /**
  * Locks the table for the caller's transaction using SQL chosen by URL prefix; a prefix not
  * listed gets no explicit lock and relies only on the caller's isolation level. Autocommit is
  * switched off so the lock lasts until the caller commits or rolls back.
  */
 private void lockTable(Connection conn, String tableName, String sNickName) throws SQLException {
  Statement stmt = null;
  conn.setAutoCommit(false);

  if (url.startsWith("jdbc:interbase")) {
    // driver-specific isolation level
    conn.setTransactionIsolation(16);
    // A plain read inside the open transaction is used here in place of a lock statement.
    conn.createStatement().executeQuery(
        "select " + sNickName + " from " + tableName);
  } else {
      stmt = conn.createStatement();
      if (url.startsWith("jdbc:oracle")) {
          stmt.executeUpdate(
            "LOCK TABLE " + tableName + " IN EXCLUSIVE MODE");
      } else if (url.startsWith("jdbc:borland:ds")) {
          stmt.executeUpdate(
            "LOCK " + tableName);
      } else if (url.startsWith("jdbc:sybase")) {
          stmt.executeQuery(
            "SELECT " + sNickName  + " FROM " + tableName + " HOLDLOCK");
      } else if (url.startsWith("jdbc:weblogic")) {
          stmt.executeQuery(
            "SELECT " + sNickName + " FROM " + tableName + " WITH (HOLDLOCK TABLOCK)");
      }
  }
 }

 /**
  * Looks for the four tables under the old lowercase names: 0 found means a fresh database and the
  * tables are created; 2 found are converted only if the old index table also exists, then
  * renamed; 4 found are only renamed; any other count is treated as corruption. Returns the count
  * it found.
  */
 int createOrMigrate(ORB orb) throws SQLException,
  CannotProceed {
  //Modify Table Names
  String prefix2 = "vbins";
  int field = countTables(new String[] {prefix2 + "_cluster_tbl", prefix2 + "_ctx_tbl", prefix2 + "_graph_tbl", prefix2 + "_meta_tbl" });

  if (LOG._logLevel >= 7) {
   LOG.debug("JDBCConnection.createOrMigrate: Found " + field + " tables with old names.");
  }
  switch (field) {
   case 0: {
    if (LOG._logLevel >= 7) {
     LOG.debug("JDBCConnection.createOrMigrate: Creating tables");
    }
    newTables = 1;
    createTables();
    break;
   }
   case 2: {
    // Example: old cluster and ctx tables present but no index table leads to the
    // corrupted-database error below.
    if (countTables(new String[] {prefix2 + "_index_tbl"}) == 1) {
     if (LOG._logLevel >= 6) {
      LOG.info("JDBCConnection.createOrMigrate: Converting schema");
     }
     // The conversion works on connectionPool[0], the same connection renameTables uses right
     // after.
     SchemaUtil.convertSchema((com.mivotro.vbroker.orb.ORB)orb, connectionPool[0]);
     if (LOG._logLevel >= 6) {
      LOG.info("JDBCConnection.createOrMigrate: Schema conversion completed. Now renaming tables");
     }
     renameTables();
     break;
    }
    else {
     if (LOG._logLevel >= 3) {
      LOG.err("JDBCConnection.createOrMigrate: Did not find vbins_index_table. Found only two old tables. Cannot convert schema. Database is corrupted. Call DBA!");
     }
     throw new CannotProceed();
    }
   }
   case 4: {
          if (LOG._logLevel >= 6) {
            LOG.info("JDBCConnection.createOrMigrate: Renaming tables");
          }
    renameTables();
    break;
   }
   default: {
    if (LOG._logLevel >= 3) {
     LOG.err("Found " + field +
     " tables when looking for " + prefix2 + "_cluster_tbl" + ", " + prefix2 + "_ctx_tbl"  + ", " + prefix2 + "_graph_tbl"  + ", " + prefix2 + "_meta_tbl" + "." + "\n" +
     "Database corrupted! Call DBA to clean database.");
     LOG.err("JDBCConnection.JDBCConnection: Database corrupted.");
    }
    throw new CannotProceed();
   }
  }
  return field;
 }

 /**
  * Closes the prepared statements, every pooled connection and, when jdsFix is 1, the workaround
  * statement and connection; the first SQLException stops the rest and is only logged.
  */
 public void finalize() {
   try {
     PreparedStatements.closePreparedStatements(connectionPool);
     for (int i = 0; i < poolSize; i++) {
       connectionPool[i].close();
     }
     if (jdsFix == 1) {
      ps.close();
      fixConnection.close();
     }
   }
   catch (SQLException e) {
    if (LOG._logLevel >= 7) {
       LOG.debug("JDBCConnection.finalize: Warning - Could not close connection" + e.toString());
    }
   }
 }
 /**
  * Runs three selects on the ctx, graph and meta tables through fixConnection inside one
  * serializable transaction; any failure is printed and rolled back, not passed on, so initDB
  * continues.
  */
 public synchronized  void workAround() {
   try {
     fixConnection.setAutoCommit(false);
     int isln = Connection.TRANSACTION_SERIALIZABLE;
     fixConnection.setTransactionIsolation(isln);

     ps = fixConnection.prepareStatement("select ctx_index, ctx_type from " + Schema.TABLE_CTX_NAME);
     ps.executeUpdate();

     ps = fixConnection.prepareStatement("select parent_ctx_index from " + Schema.TABLE_GRAPH_NAME + "" );
     ps.executeUpdate();

     ps = fixConnection.prepareStatement("select type from " + Schema.TABLE_META_NAME + "");
     ps.executeUpdate();

     fixConnection.commit();
     fixConnection.setAutoCommit(true);
   }
   catch (Exception ex) {
     ex.printStackTrace();
     try {
       fixConnection.rollback();
       fixConnection.setAutoCommit(true);
     }
     catch (SQLException e) {
      e.printStackTrace();
     }
   }
 }

 /**
  * Creates the four tables and seeds the meta table on connectionPool[0] in one transaction at
  * Schema.ISOLATIONLEVEL. An error whose message contains "serialize" or "already" is taken to
  * mean the tables are being or were created elsewhere: it is rolled back and the method returns
  * quietly. Any other error is fatal.
  */
 public synchronized void createTables() throws CannotProceed {
  String[] sTABLE = new String[4];
  sTABLE[0] = "create table " + Schema.TABLE_CTX_NAME + " (" +
                "CTX_INDEX                     INTEGER," +
                "CTX_TYPE                      INTEGER)";

  sTABLE[1] = "create table " + Schema.TABLE_GRAPH_NAME + " (" +
                "PARENT_CTX_INDEX              INTEGER," +
                "NAME_ID                       VARCHAR(255)," +
                "NAME_KIND                     VARCHAR(255)," +
                "C_TYPE                          INTEGER," +
                "REFERENCE                 " + binaryType + ")";

  sTABLE[2] = "create table " + Schema.TABLE_META_NAME + " (" +
                "C_TYPE                          VARCHAR(255)," +
                "INDEX_VALUE                   INTEGER)";

  sTABLE[3] = "create table " + Schema.TABLE_CLUSTER_NAME + " (" +
                "CLUSTER_INDEX      INTEGER, " +
                "CRITERION_TYPE     INTEGER)";

  try {
     connectionPool[0].setAutoCommit(false);
     int isln = Schema.ISOLATIONLEVEL;
     connectionPool[0].setTransactionIsolation(isln);
     for (int i = 0; i < 4; i++) {
       ps = connectionPool[0].prepareStatement(sTABLE[i]);
       ps.executeUpdate();
     }
     // Seeds the CTX_INDEX counter at 0 and records schema version 2, the same value renameTables
     // stamps after a migration.
     ps = connectionPool[0].prepareStatement("insert into " + Schema.TABLE_META_NAME + " values ('CTX_INDEX', 0)");
     ps.executeUpdate();
     ps = connectionPool[0].prepareStatement("insert into " + Schema.TABLE_META_NAME + " " +
                                                  "values ('SCHEMA_VERSION'," + 2 + ")");
     ps.executeUpdate();
     connectionPool[0].commit();
     ps.close();
     connectionPool[0].setAutoCommit(true);
  }
  catch (SQLException e) {
    String msg = e.getMessage();
    if (LOG._logLevel >= 3) {
        LOG.err("JDBCConnection.createTables: " + msg);
    }
    // The match is on message text, so a driver wording these errors differently goes down the
    // fatal path.
    if (msg.indexOf("serialize") >= 0 || msg.indexOf("already") >= 0) {
      try {
        connectionPool[0].rollback();
        connectionPool[0].setAutoCommit(true);
      }
      catch (SQLException ex) {
        JDBCContext.printSQLException(ex);
      }
      return;
    }
    e.printStackTrace();
    try {
      connectionPool[0].rollback();
      connectionPool[0].setAutoCommit(true);
    }
    catch (SQLException ex) {
    }
    if (LOG._logLevel >= 3) {
        LOG.err("JDBCConnection.createTables: FATAL Error - Error creating tables" + e.toString());
    }
    throw new CannotProceed();
  }

 }

 /**
  * Moves the old lowercase-prefixed tables to the current names. For some URL prefixes the tables
  * are renamed in place and the TYPE column becomes C_TYPE; for others new tables are created, old
  * rows are copied with insert-select, and most old tables are dropped. Either way the meta table
  * is stamped with schema version 2, and everything after createTables runs in one serializable
  * transaction.
  */
 public synchronized void renameTables() throws CannotProceed {
  String[] oldNames = new String[4];
  if (url.startsWith("jdbc:db2") || url.startsWith("jdbc:oracle")) {
      oldNames[0] =  "rename vbins_ctx_tbl to " + Schema.TABLE_CTX_NAME;
      oldNames[1] =  "rename vbins_graph_tbl to " + Schema.TABLE_GRAPH_NAME;
      oldNames[2] =  "rename vbins_cluster_tbl to " + Schema.TABLE_CLUSTER_NAME;
      oldNames[3] =  "rename vbins_meta_tbl to " + Schema.TABLE_META_NAME;
  }
  if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase")
                                    || url.startsWith("jdbc:weblogic") || url.startsWith("jdbc:sybase")) {
      // createTables commits on its own before the copy starts, and returns quietly if the tables
      // already exist.
      createTables();
      oldNames[0] = "insert into " + Schema.TABLE_CTX_NAME + " select * from " + "vbins_ctx_tbl";
      oldNames[1] = "insert into " + Schema.TABLE_GRAPH_NAME + " select * from " + "vbins_graph_tbl";
      oldNames[2] = "insert into " + Schema.TABLE_CLUSTER_NAME + " select * from " + "vbins_cluster_tbl";
      oldNames[3] = "insert into " + Schema.TABLE_META_NAME + " select * from " + "vbins_meta_tbl";
  }
  try {
    connectionPool[0].setAutoCommit(false);
    int isln = Connection.TRANSACTION_SERIALIZABLE;
    connectionPool[0].setTransactionIsolation(isln);
    if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase")) {
      //clean up rows in new tables before inserting old values.
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_CTX_NAME.toUpperCase());
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_GRAPH_NAME.toUpperCase());
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_META_NAME.toUpperCase());
      ps.executeUpdate();
    }
    if (url.startsWith("jdbc:sybase") || url.startsWith("jdbc:weblogic")) {
      //clean up rows in new tables before inserting old values.
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_CTX_NAME);
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_GRAPH_NAME);
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("delete from " + Schema.TABLE_META_NAME);
      ps.executeUpdate();
    }
    for (int i = 0; i < 4; i++) {
      ps = connectionPool[0].prepareStatement(oldNames[i]);
      ps.executeUpdate();
    }
    // Old tables are dropped only for these three prefixes; for the fourth copy-based prefix they
    // stay in place.
    if (url.startsWith("jdbc:borland") || url.startsWith("jdbc:interbase") || url.startsWith("jdbc:weblogic")) {
      ps = connectionPool[0].prepareStatement("drop table vbins_ctx_tbl");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("drop table vbins_graph_tbl");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("drop table vbins_cluster_tbl");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("drop table vbins_meta_tbl");
      ps.executeUpdate();
    }

    if (url.startsWith("jdbc:db2")) {
     // Renames the TYPE column to C_TYPE so it matches the column names that createTables uses.
     ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_META_NAME + " rename TYPE C_TYPE");
     ps.executeUpdate();
     ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_GRAPH_NAME + " rename TYPE C_TYPE ");
     ps.executeUpdate();
    }

    if (url.startsWith("jdbc:oracle")) {
      // Renames TYPE to C_TYPE in three steps per table: add the new column, copy the values, drop
      // the old column.
      ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_META_NAME + " add(C_TYPE  VARCHAR(255)) ");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("update " + Schema.TABLE_META_NAME + " set C_TYPE = TYPE ");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_META_NAME + " drop column TYPE");
      ps.executeUpdate();

      ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_GRAPH_NAME + " add(C_TYPE INTEGER)");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("update " + Schema.TABLE_GRAPH_NAME + " set C_TYPE = TYPE ");
      ps.executeUpdate();
      ps = connectionPool[0].prepareStatement("alter table " + Schema.TABLE_GRAPH_NAME + " drop column TYPE");
      ps.executeUpdate();
    }

    // Runs on every path, so the meta table reports version 2 whether the tables were renamed or
    // copied.
    ps = connectionPool[0].prepareStatement("update " + Schema.TABLE_META_NAME + " set INDEX_VALUE = " + 2 + " where C_TYPE = 'SCHEMA_VERSION'");
    ps.executeUpdate();

    if (ps != null) {
        ps.close();
    }
    connectionPool[0].commit();
    connectionPool[0].setAutoCommit(true);
  }
  catch (SQLException e) {
    String msg = e.getMessage();
    if (LOG._logLevel >= 3) {
        LOG.err("JDBCConnection.renameTables: " + msg);
    }
    try {
      // Rolls back whatever the open transaction still holds; a failure during rollback is ignored
      // so that CannotProceed is still thrown.
      connectionPool[0].rollback();
      connectionPool[0].setAutoCommit(true);
    }
    catch (SQLException ex) {
    }
    if (LOG._logLevel >= 3) {
        LOG.err("JDBCConnection.renameTables: FATAL Error - renaming tables" + e.toString());
    }
    throw new CannotProceed();
  }

  }

 /**
  * Hands out pool connections in turn. Example with poolSize 3: successive calls return indexes 1,
  * 2, 0, 1. The broken flag is read before taking the lock, and reconnect checks it again under
  * the lock.
  */
 public Connection getConn() throws CannotProceed {
  if (broken) {
   reconnect();
  }
  synchronized(this) {
   // Increments and wraps in one step, so currentEntry always stays below poolSize.
   currentEntry = ++currentEntry % poolSize;
   return connectionPool[currentEntry];
  }
 }

 /**
  * Returns the index that getConn just moved to; holding the lock keeps another caller from moving
  * it before it is read.
  */
 public synchronized int getIdx() throws CannotProceed {
  getConn();
  return currentEntry;
 }

 /**
  * Returns the live array, so entries replaced by a later connect show through it.
  */
 public synchronized Connection[] getConnectionPool() {
  return connectionPool;
 }


 public static String getUrl() {
  return testurl;
 }

 /**
  * Sets the shared static Schema.ISOLATIONLEVEL from connectionPool[0]: READ_COMMITTED if the
  * driver supports it, otherwise the driver's default. On an SQLException the error is only
  * printed and the previous value stays.
  */
 public void setIsolationLevel() {
  try {
    DatabaseMetaData dmd = connectionPool[0].getMetaData();
    if (dmd.supportsTransactionIsolationLevel(
        Connection.TRANSACTION_READ_COMMITTED)) {
     Schema.ISOLATIONLEVEL = Connection.TRANSACTION_READ_COMMITTED;
    } else {
     Schema.ISOLATIONLEVEL = dmd.getDefaultTransactionIsolation();
    }
  } catch (SQLException exc) {
    exc.printStackTrace();
  }

 }

 /**
  * Adds up the metadata rows found for each name, restricted to type TABLE. Names are uppercased
  * except under one URL prefix, and they are passed as patterns, so an underscore matches any
  * single character.
  */
 private int countTables(String[] tableNames) throws SQLException {
  boolean uppercaseOk = !url.startsWith("jdbc:sybase");
  int i = 0;
  try {
    DatabaseMetaData dbData = connectionPool[0].getMetaData();
    String[] tableTypes = new String [] {
      "TABLE"
    };
    ResultSet rs = null;
    for (int j = 0; j < tableNames.length; j++) {
      String tn = tableNames[j];
      rs = dbData.getTables(null, null
                            , uppercaseOk ? tn.toUpperCase() : tn,
                            tableTypes);
      while (rs.next()) {
       i++;
      }
    }
    if (rs != null) {
      rs.close();
    }
  }
  catch (SQLException e) {
   if (LOG._logLevel >= 3) {
    LOG.err("JDBCConnection.countTables: Fatal Error - Cannot get MetaData" + e.toString());
   }
   throw e;
  }
  return i;
 }

 /**
  * A missing or blank password is asked for on the console only when the system property
  * vbroker.naming.outProcess is set to something other than "0"; otherwise an empty password is
  * used.
  */
 private String getPwd(PropertyManager pm) {
   String pwd = pm.getString("vbroker.naming.loginPwd");
   if (pwd == null || pwd.trim().length() == 0) {
     boolean outprocess = "0".equals(System.getProperty("vbroker.naming.outProcess", "0")) ? false : true;
     if (outprocess) {
       System.out.println("Please Enter DataBase Password:");
       HostCallbackHandler hcb = new HostCallbackHandler();
       pwd = hcb.getNativePassword();
     }
     else {
       pwd = "";
     }
   }
   return pwd;
 }

 /**
  * Under JDBC a result of 0 means the driver reports no limit or does not know the limit.
  */
 int getMaxTableNameLen() throws CannotProceed {
  int length = 0;
  try {
   length = connectionPool[0].getMetaData().getMaxTableNameLength();
  } catch (SQLException e) {
   throw new CannotProceed();
  }
  return length;
 }

 /**
  * Fills every slot of the pool with a new connection, creating the array only once so reconnect
  * reuses it. Connections for the dsremote prefix get port, credentials and lock wait time through
  * Properties; all others use the user and password overload. broken is cleared only after every
  * step succeeds; any SQLException becomes CannotProceed and leaves the flag as it was.
  */
 public void connect() throws CannotProceed
{
     boolean bDSUrl = url.startsWith("jdbc:borland:dsremote:");

    try {
     if (connectionPool == null) {
        connectionPool = new Connection[poolSize];
     }
     Properties props = new Properties();
     props.put(new String("user"), loginName);
     props.put(new String("port"), String.valueOf(jdsSvrPort));
     props.put(new String("password"), loginPwd);
     if (bDSUrl) {
         props.put(new String("lockWaitTime"), String.valueOf(lockwaittime));
     }

     int i = 0;
     for (i = 0; i < poolSize; i++) {
        if (bDSUrl) {
           connectionPool[i] = DriverManager.getConnection(url, props);
        } else {
           connectionPool[i] = DriverManager.getConnection(url, loginName,
              loginPwd);
           if (url.startsWith("jdbc:informix")) {
               //Make Informix connections wait for locks instead of failing.
               Statement stmt = connectionPool[i].createStatement();
               stmt.execute("SET LOCK MODE TO WAIT");
               stmt.close();
           }
        }
     }

     testurl = url;
     // Runs after the pool is filled because it reads metadata from connectionPool[0].
     setIsolationLevel();
     //JD metadata probing fix
     if (jdsFix == 1) {
      if (jdsSvrPort > 0) {
         fixConnection = DriverManager.getConnection(url, props);
      }  else if (url.startsWith("jdbc:borland")) {
         fixConnection = DriverManager.getConnection(url, loginName, loginPwd);
      }
     }
  }
  catch (SQLException e) {
   if (LOG._logLevel >= 3) {
    LOG.err("JDBCConnection.reconnect: Fatal Error - Could not connect to database: " +  e.toString());
   }
   LOG.err("Can't connect to database!");
   throw new CannotProceed();
  }
  broken = false;
 }

 private boolean _reconnectInProgress = false;

 /**
  * Only one attempt runs at a time, and attempts are spaced by RECON_MIN_INTERVAL. Example with
  * 30000 ms: after an attempt at time 100000, a call at 120000 fails because 20000 is at most
  * 30000, while one at 131000 goes ahead. The old connections are closed outside the lock, and
  * broken is checked again before connect, initDB and root-context creation.
  */
 public void reconnect() throws CannotProceed
{
    synchronized (this) {
        if (!broken) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastReconTime <= RECON_MIN_INTERVAL) {
            throw new CannotProceed();
        }
        // The time is recorded before the in-progress check, so a rejected call also counts as the
        // last attempt.
        lastReconTime = now;

        if (_reconnectInProgress) {
            throw new CannotProceed();
        }

        _reconnectInProgress = true;
    }

    // close connections
    for (int i = 0; i < poolSize; i++) {
        try {
            connectionPool[i].close();
        } catch (Throwable t) {}
    }

    synchronized (this) {
        try {
            if (!broken) {
                return;
            }
            connect();
            initDB(_orb);
            _fac.createNSRootContext();
            if (LOG._logLevel >= 6) {
               LOG.info("Re-connected to database.");
            }
         } finally {
            // Clears the flag even when connect or initDB throws, so a later call may try again.
            _reconnectInProgress = false;
         }
    }
}

/**
 * Checks the pool entry at index i, which must be between 0 and poolSize minus one.
 */
public boolean isBroken(int i)
{
    return isBroken(connectionPool[i]);
}

/**
 * Returns true if the pool is already marked broken, if conn is not one of the pooled objects, or
 * if a small query on the meta table fails. A failure also marks the pool broken and clears
 * SoftCache, so the next getConn starts a reconnect.
 */
public synchronized boolean isBroken(Connection conn)
{
  if (broken)
  {
      return true;
  }
  int i;
  // Compares by identity, so only the exact Connection objects now in the pool count as members.
  for (i = 0; i < poolSize && conn != connectionPool[i]; i++)
  {
      ;
  }
  if (i >= poolSize)
  {
      return true;
  }
  try
  {
    conn.createStatement().execute("select INDEX_VALUE from " + Schema.TABLE_META_NAME + " where C_TYPE = 'CTX_INDEX' ");
    return false;
  }
  catch (SQLException ex)
  {
      broken = true;
      LOG.err("Can't connect to database!");
      if (LOG._logLevel >= 6)
      {
       LOG.info("Clearing the cache (if cache enabled)");
      }
      SoftCache.clearCache();
      return true;
  }
  }

}
