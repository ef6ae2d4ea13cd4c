package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.util.Comparator;

/**
 * Orders the "name=value" lines of a storage file by name.
 */
class CompImpl implements Comparator {
    /**
     * This compares whole lines case-sensitively, by UTF-16 code unit. A non-String argument
     * throws ClassCastException.
     */
    public int compare(Object x, Object y) {
	return ((String) x).compareTo((String) y);
    }
}
