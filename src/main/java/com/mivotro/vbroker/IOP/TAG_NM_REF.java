package com.mivotro.vbroker.IOP;

/**
 * Tag for the proprietary NM_REF profile.
 */

public interface TAG_NM_REF
{
    /**
     * Fixed tag for the NM_REF profile; it must match on both ends of a connection.
     */
    public static final int value = 0x56495304;
}
