package com.mivotro.vbroker.orb;

/**
 * Switches shared by the CDR streams; bufferDebug is the vbroker.orb.bufferDebug setting.
 */
public final class CDRConstants {
    /**
     * Static and mutable, so one setting applies to every ORB in the process.
     */
    public static boolean bufferDebug = false;

    private CDRConstants() {
    }
}
