package com.mivotro.vbroker.util;

/**
 * Waits until its condition holds, wakeup() is called, the waiting thread is
 * interrupted, or the timeout runs out, whichever comes first.
 */
public class TimedWaiter {

    private WaitCondition _condition;
    private boolean _woken = false;

    public TimedWaiter(WaitCondition condition) {
        _condition = condition;
    }

    /**
     * Sleeps at most timeout milliseconds. The condition is checked before the first wait and
     * again after every wakeup.
     */
    public synchronized void sleep(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        while (!_woken && !_condition.evaluate()) {
            long remaining = deadline - System.currentTimeMillis();
            // wait(0) would wait without limit, so a used-up or non-positive timeout must end the
            // loop here. The condition is still checked once.
            if (remaining <= 0)
                break;
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                // The exception clears the interrupt status, and it is not set again.
                break;
            }
        }
        // Each wakeup ends one sleep. A wakeup given while no thread sleeps ends the next sleep at
        // once.
        _woken = false;
    }

    /**
     * Ends the current or the next sleep.
     */
    public synchronized void wakeup() {
        _woken = true;
        notifyAll();
    }
}
