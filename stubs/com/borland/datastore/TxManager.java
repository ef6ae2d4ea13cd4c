/*
 * Stand-in for com.borland.datastore.TxManager, part of the maker's DataStore product, which
 * cannot be had. Here every DataStore connection is transactional; a TxManager only marks that
 * the store was opened with transaction support.
 */
package com.borland.datastore;

public class TxManager {

    public TxManager() {
    }
}
