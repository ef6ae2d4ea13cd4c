/*
 * Stand-in for com.borland.dx.dataset.DataSetException, part of the maker's DataExpress
 * product, which cannot be had: raised when a dataset or its store fails.
 */
package com.borland.dx.dataset;

public class DataSetException extends RuntimeException {

    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
