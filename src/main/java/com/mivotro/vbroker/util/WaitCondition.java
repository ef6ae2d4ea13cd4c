package com.mivotro.vbroker.util;

/**
 * The condition a TimedWaiter waits for.
 */
public interface WaitCondition {
    /**
     * True once the waiter may stop waiting.
     */
    public boolean evaluate();
}
