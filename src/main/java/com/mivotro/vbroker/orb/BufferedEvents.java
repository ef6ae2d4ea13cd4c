package com.mivotro.vbroker.orb;

/**
 * Access to the events held back by batching event delegates.
 */
public final class BufferedEvents {
    private BufferedEvents() {
    }

    /**
     * Sends at once the events every batching delegate holds.
     */
    public static void flush() {
        // Covers every batching delegate, because they all share this one timer instance.
        EventBatchDelegateImpl.BufferTimer.instance().flush();
    }
}
