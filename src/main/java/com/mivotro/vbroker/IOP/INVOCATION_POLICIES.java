/*
 * Holds a single int constant; the bits 1, 2 and 4 ORed together give 7.
 */
package com.mivotro.vbroker.IOP;

public interface INVOCATION_POLICIES {
    int value = (int) (1 | 2 | 4);
}
