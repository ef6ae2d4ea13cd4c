package com.mivotro.vbroker.rmi.CORBA;

/**
 * Vendor minor codes used by the RMI-over-IIOP layer.
 */

public final class MinorCodes
{
    /**
     * These fields are not final, so any code can reassign them and readers always see the current
     * value.
     */
    public static int MISSING_LOCAL_VALUE_IMPL  = 1447165968;
    public static int MISSING_RUN_TIME_CODE_BASE= 1447165969;
}
