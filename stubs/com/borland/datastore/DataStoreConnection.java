/*
 * Stand-in for com.borland.datastore.DataStoreConnection, part of the maker's DataStore product,
 * which cannot be had. A connection to a store file (see DataStore) with its own transaction;
 * the TableDataSets opened on it are kept in memory and read again after a rollback.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DataStoreConnection extends DataStore {

    private Vector _tables = new Vector();

    public DataStoreConnection() {
    }

    public synchronized boolean tableExists(String storeName) throws DataSetException {
        try {
            ResultSet rs = getConnection().getMetaData().getTables(null, null, storeName, null);
            boolean found = rs.next();
            rs.close();
            return found;
        } catch (SQLException e) {
            throw new DataSetException("Cannot read the tables of the datastore", e);
        }
    }

    public synchronized void commit() throws DataSetException {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new DataSetException("Commit failed", e);
        }
    }

    /**
     * Drops the changes since the last commit, in the store and in the tables opened on this
     * connection.
     */
    public void rollback() throws DataSetException {
        Object[] tables;
        synchronized (this) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                throw new DataSetException("Rollback failed", e);
            }
            tables = _tables.toArray();
        }
        for (int i = 0; i < tables.length; i++)
            ((TableDataSet)tables[i]).refresh();
    }

    /**
     * Called by TableDataSet.open and close.
     */
    public synchronized void tableOpened(TableDataSet table, boolean open) {
        _tables.removeElement(table);
        if (open)
            _tables.addElement(table);
    }
}
