/*
 * Opens a two-column index table, with a string TYPE and an integer INDEX_VALUE, in the DataStore
 * file named by the ORB's properties. It uses the same login settings as the other naming tables.
 * The constructor records whether the table already existed before doing anything to it. Only for
 * a new table does it declare the columns and, after the open and commit, insert two starting rows
 * through presetValue. Connection and table failures both surface as CannotProceed. getTable hands
 * out the open dataset, and finalize closes the table and then the connection.
 */
package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxIndexTable {
  private String login = null;
  private String passwd = null;
  private String dbName = null;
  private DataStoreConnection namingStoreConn = null;
  private TableDataSet indexTable = null;
  /**
   * Set from tableExists before the table is opened, so it keeps the state from before this object
   * created anything; the constructor reads it again after opening.
   */
  private boolean ctxTableExists;
  
  DxIndexTable(ORB orb, String idxStoreName) throws CannotProceed {    
    PropertyManager propertyManager = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager();

    login = propertyManager.getString("vbroker.naming.loginName");
    passwd = propertyManager.getString("vbroker.naming.loginPwd");
    dbName = propertyManager.getString("vbroker.naming.url");
    
    namingStoreConn = new DataStoreConnection();
    indexTable = new TableDataSet();
    
    try{
      namingStoreConn.setFileName(dbName);
      namingStoreConn.setUserName(login);
      namingStoreConn.setPassword(passwd);
      namingStoreConn.open();
    }catch(DataSetException e){
      System.err.println("Cannot open connection to datastore "+dbName);
      e.printStackTrace();
      throw new CannotProceed();
    }

    try{
      if (!(ctxTableExists = namingStoreConn.tableExists(idxStoreName))){
        createColumns(indexTable);
      }

      indexTable.setStore(namingStoreConn);
      indexTable.setStoreName(idxStoreName);
      indexTable.open();
      namingStoreConn.commit();
      
      // Seeding runs after the open and commit and relies on the saved flag rather than asking the
      // store again.
      if (!ctxTableExists) {
        presetValue(indexTable);
      }

    } catch(DataSetException e){
      System.err.println("Cannot open table "+idxStoreName+"in datastore "+dbName);
      e.printStackTrace();
      throw new CannotProceed();
    }
  } // end of construct

  public void finalize(){
    try {
      indexTable.close();
      namingStoreConn.close();
    } catch (DataSetException e) {
      System.err.println("Cannot close connection to datastore "+dbName);
      e.printStackTrace();
    }
  } // end of the finalize method
  
  private void createColumns(TableDataSet ds) throws CannotProceed{
    try {
      ds.addColumn("TYPE", com.borland.dx.dataset.Variant.STRING);
      ds.addColumn("INDEX_VALUE", com.borland.dx.dataset.Variant.INT);
    }catch(DataSetException e){
      System.err.println("Cannot create column in the table");
      e.printStackTrace();
      throw new CannotProceed();
    }

  }

  /**
   * Inserts a CTX_INDEX row with 0 and a SCHEMA_VERSION row with 1 through one DataRow, then
   * commits on the table's DataStoreConnection. On failure it attempts a rollback, only printing a
   * failed rollback, and throws CannotProceed. In every case the finally block moves the cursor
   * back to the row saved before the inserts.
   */
  private void presetValue(TableDataSet ds) throws CannotProceed{
    // Starts at 0 so that the finally block still has a row to return to if DataRow construction
    // throws before getRow runs.
    int row = 0;
    DataRow dr;
    try {
      dr = new DataRow(ds);
      row = ds.getRow();  // save the current row
      ds.first();

      // insert the first value
      dr.setString("TYPE", "CTX_INDEX");
      dr.setInt("INDEX_VALUE", 0);
      ds.addRow(dr);

      // insert the second value
      dr.setString("TYPE", "SCHEMA_VERSION");
      dr.setInt("INDEX_VALUE", 1);
      ds.addRow(dr);

      ((DataStoreConnection) ds.getStore()).commit();
      
    }catch(DataSetException e){
      System.err.println("Cannot preset index_value in the table");
      e.printStackTrace();
      try{
        ((DataStoreConnection) ds.getStore()).rollback();
      }catch(DataSetException ie){
        System.err.println("Cannot rollback transaction");
      }
      throw new CannotProceed();
    }finally{
      try{
        ds.goToRow(row);   // revert back the row
      }catch(DataSetException e){
	System.err.println("Cannot restore row position");
      }
    }
  }

  public TableDataSet getTable(){
    return indexTable;
  }
}
