/*
 * Stand-in for com.borland.datastore.DataStore, part of the maker's DataStore product, which
 * cannot be had. A store is a database file kept by the embedded H2 database
 * (com.h2database:h2), reached through JDBC: the file name given becomes the H2 database
 * "jdbc:h2:file:<absolute file name>", created on first open with the user name and password
 * given. DataStoreConnection, a connection to the store, extends this class.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataStore {

    private String     _fileName;
    private String     _userName = "";
    private String     _password = "";
    private TxManager  _txManager;
    private Connection _connection;

    public DataStore() {
    }

    public void setFileName(String fileName) {
        _fileName = fileName;
    }

    public void setUserName(String userName) {
        _userName = (userName == null) ? "" : userName;
    }

    public void setPassword(String password) {
        _password = (password == null) ? "" : password;
    }

    public void setTxManager(TxManager txManager) {
        _txManager = txManager;
    }

    /**
     * Opens the store, creating its file if it does not exist. Changes stay uncommitted until
     * commit.
     */
    public synchronized void open() throws DataSetException {
        if (_connection != null)
            return;
        if (_fileName == null)
            throw new DataSetException("No file name set for the datastore");
        try {
            _connection = DriverManager.getConnection(
                "jdbc:h2:file:" + new File(_fileName).getAbsolutePath(), _userName, _password);
            _connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new DataSetException("Cannot open datastore " + _fileName, e);
        }
    }

    /**
     * Commits what is pending and closes the store.
     */
    public synchronized void close() throws DataSetException {
        if (_connection == null)
            return;
        try {
            _connection.commit();
            _connection.close();
        } catch (SQLException e) {
            throw new DataSetException("Cannot close datastore " + _fileName, e);
        } finally {
            _connection = null;
        }
    }

    /**
     * Closes the store; the database file is released once its last connection is closed.
     */
    public void shutdown() throws DataSetException {
        close();
    }

    /**
     * The JDBC connection of an open store, for the tables opened on it.
     */
    public synchronized Connection getConnection() throws DataSetException {
        if (_connection == null)
            throw new DataSetException("Datastore " + _fileName + " is not open");
        return _connection;
    }
}
