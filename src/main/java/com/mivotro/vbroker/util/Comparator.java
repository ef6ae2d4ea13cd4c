package com.mivotro.vbroker.util;

/**
 * Ordering used by QuickSort: negative when x sorts before y, zero when they are equal,
 * positive when x sorts after y.
 */
public interface Comparator {
    public int compare(Object x, Object y);
}
