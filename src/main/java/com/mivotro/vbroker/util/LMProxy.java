package com.mivotro.vbroker.util;

/**
 * Monitoring hook; always reports success.
 */

public final class LMProxy
{ 
    /**
     * Ignores all its arguments and never fails.
     */
    public static boolean chk(int offset, int channel, Object obj) { return true; }
}
