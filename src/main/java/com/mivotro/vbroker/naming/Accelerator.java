package com.mivotro.vbroker.naming;

import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import oracle.jdbc.driver.OracleStatement;

/* This class is responsible for defining column type.  This method makes use of a if
 * statement to ensure this only get used if the jdbc driver used is Oracle.  Even so,
 * we catch exception thrown by this method as a way to make sure even in the case
 * the table structure changed, this method does not adversely affect the operation of
 * the naming service.
 */
public class Accelerator
{
  /* access all values through the field typeList as static.
   * Key of the entry is of the type : <table_name>.<column_name>
   * No column that define LONG or CLOB is registered here
   */
  private static Properties typeList = new Properties();
  /**
   * Set only by init when the driver name matches; every other method returns at once while this
   * is false.
   */
  private static boolean    oracleJDBCDriver = false;

  /* init: init the accelerate subsystem by initializing typeList */
  static void init(String driverName)
  {

    /* we do this so that when we don't have oracle jdbc driver, */
    /* we won't even try to create a oracle Statement */
    if (!driverName.trim().equals("oracle.jdbc.driver.OracleDriver")) return;
    // From here on every Statement passed in is cast to OracleStatement, so all statements must
    // come from the Oracle driver.
    oracleJDBCDriver = true;

    /* definition from TABLE_GRAPH_NAME table */
    typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase() + ".parent_ctx_index", String.valueOf(Types.INTEGER));
    // Keys are lower-cased here and in getType, so lookups ignore the case of table and column
    // names.
    typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase() + ".name_id", String.valueOf(Types.VARCHAR));
    typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase() + ".name_kind", String.valueOf(Types.VARCHAR));
    typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase() + ".c_type", String.valueOf(Types.INTEGER));
    typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase() + ".reference", String.valueOf(Types.VARCHAR));

    /* definition from TABLE_META_NAME table */
    typeList.put(Schema.TABLE_META_NAME.toLowerCase() + ".c_type", String.valueOf(Types.VARCHAR));
    typeList.put(Schema.TABLE_META_NAME.toLowerCase() + ".index_value", String.valueOf(Types.INTEGER));

    /* definition from TABLE_CTX_NAME table */
    typeList.put(Schema.TABLE_CTX_NAME.toLowerCase() + ".ctx_index", String.valueOf(Types.INTEGER));
    typeList.put(Schema.TABLE_CTX_NAME.toLowerCase() + ".ctx_type", String.valueOf(Types.INTEGER));

    /* definition from TABLE_CLUSTER_NAME table */
    typeList.put(Schema.TABLE_CLUSTER_NAME.toLowerCase() + ".cluster_index", String.valueOf(Types.INTEGER));
    typeList.put(Schema.TABLE_CLUSTER_NAME.toLowerCase() + ".criterion_type", String.valueOf(Types.INTEGER));
  }

  private Accelerator()
  {
  }

  /*  preDefineColType : wraps defineColumnType and clearDefines
   *  as defined by Oracle JDBC driver.  Read Oracle JDBC driver manuals
   *  regarding this method.
   */
  static void preDefineColType(Statement st, int[] colTypes)
  {
    // Column positions are 1-based for defineColumnType: colTypes[0] defines column 1.
    if (!oracleJDBCDriver) return;

    int len = colTypes.length;
    // Any failure, including a ClassCastException or a bad type code, is swallowed, so the
    // statement may be left with some columns defined and others not.
    try {
      ((OracleStatement)st).clearDefines();
      for (int i=0; i<len; i++)
        ((OracleStatement)st).defineColumnType(i+1, colTypes[i]);
    } catch (Throwable e) {
    }
  }

  /* preDefineColType : similar to other version.  In this case client gives
   * a tableName and an array of column names and we fetch the definition from
   * the typeList.
   */
  static void preDefineColType(Statement st, String tableName, String[] colNames)
  {
    if (!oracleJDBCDriver) return;

    int len = colNames.length;
    try {
      ((OracleStatement)st).clearDefines();
      // A column missing from typeList makes getProperty return null and parseInt throw; the catch
      // below drops it, leaving the columns before it defined.
      for (int i=0; i<len; i++)
        ((OracleStatement)st).defineColumnType(i+1, getType(tableName + "." + colNames[i]));
    } catch (Throwable e) {
    }
  }

  /* clearDefines: used to clear definition after query is executed */
  static void clearDefines(Statement st)
  {
    if (!oracleJDBCDriver) return;

    try {
      ((OracleStatement)st).clearDefines();
    } catch (Exception e) {
    }
  }

  /**
   * Throws NumberFormatException when the key is not registered.
   */
  private static int getType(String key)
    throws Exception
  {
    return Integer.parseInt(typeList.getProperty(key.toLowerCase()));
  }
}
