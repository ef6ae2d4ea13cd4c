package com.mivotro.vbroker.IOP;

/**
 * Proprietary vendor tag for event dispatcher information.
 */

public interface TAG_VIS_EVENT_DISPATCHER
{
    /**
     * Fixed tag for event dispatcher information; it must match peers reading it.
     */
    public static final int value = 0x56495303;
}
