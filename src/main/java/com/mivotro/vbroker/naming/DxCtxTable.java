package com.mivotro.vbroker.naming;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;

public class DxCtxTable {
  private String login = null;
  private String passwd = null;
  private String dbName = null;
  private DataStoreConnection namingStoreConn = null;
  private TableDataSet ctxTable = null;
  
  /**
   * Reads connection settings from ORB properties, so orb must be this project's ORB or the cast
   * throws. Any open failure is logged and rethrown as a bare CannotProceed.
   */
  DxCtxTable(ORB orb, String ctxStoreName) throws CannotProceed {
    // These are the same three properties DxClusterTable reads, so both tables open one datastore.
    PropertyManager propertyManager = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager();
    login = propertyManager.getString("vbroker.naming.loginName");
    passwd = propertyManager.getString("vbroker.naming.loginPwd");
    dbName = propertyManager.getString("vbroker.naming.url");

    namingStoreConn = new DataStoreConnection();
    ctxTable = new TableDataSet();
    
    try{
      // The url property serves as the datastore file name.
      namingStoreConn.setFileName(dbName);
      namingStoreConn.setUserName(login);
      namingStoreConn.setPassword(passwd);
      namingStoreConn.open();
    }catch(DataSetException e){
      System.err.println("Cannot open connection to datastore "+dbName);
      e.printStackTrace();
      // Only the trace shows the cause. The CannotProceed is thrown bare.
      throw new CannotProceed();
    }

    try{
      // Columns are defined only when the table is new; an existing table keeps its stored schema,
      // so changes to createColumns never reach tables already in the datastore.
      if (!namingStoreConn.tableExists(ctxStoreName)){
        // Must run before open, which builds a missing table from the dataset's columns. setStore
        // and setStoreName must precede open as well.
        createColumns(ctxTable);
      }

      ctxTable.setStore(namingStoreConn);
      ctxTable.setStoreName(ctxStoreName);
      ctxTable.open();
      // Commits the transaction in which open may have just created the table.
      namingStoreConn.commit();
      
    }catch(DataSetException e){
      System.err.println("Cannot open table "+ctxStoreName+"in datastore "+dbName);
      e.printStackTrace();
      throw new CannotProceed();
    }
  } // end of the constructor

  /**
   * Closes the table before the connection it is stored in; a close failure is only logged.
   */
  public void finalize(){
    try {
      ctxTable.close();
      namingStoreConn.close();
    }catch(DataSetException e){
      System.err.println("Cannot close connection to datastore "+dbName);
      e.printStackTrace();
    }
  } // end of finalize method

  /**
   * New table rows hold a context index and its type: 1 context, 2 name space root, 3 cluster,
   * and 0 while list_all_roots has marked it visited.
   */
  private void createColumns(TableDataSet ds) throws CannotProceed{
    try {
      // Existing tables keep their stored columns, so a rename here affects only newly created
      // tables.
      ds.addColumn("CTX_INDEX", com.borland.dx.dataset.Variant.INT);
      ds.addColumn("CTX_TYPE", com.borland.dx.dataset.Variant.INT);
    }catch(DataSetException e){
      System.err.println("Cannot create column in the table");
      e.printStackTrace();
      throw new CannotProceed();
    }
  }

  public TableDataSet getTable(){
    // Never null, because the dataset exists before any step can fail.
    return ctxTable;
  }

}
