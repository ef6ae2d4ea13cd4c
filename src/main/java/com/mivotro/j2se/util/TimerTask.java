package com.mivotro.j2se.util;

/**
 * A task run once or repeatedly by a TimerThread. The thread reads and changes state,
 * nextExecutionTime and period while it holds lock.
 */
public abstract class TimerTask implements Runnable {
    /**
     * Guards state, nextExecutionTime and period.
     */
    final Object lock = new Object();

    /**
     * 0 virgin, 1 scheduled, 2 executed (a one-time task that has run), 3 cancelled.
     */
    int state = 0;

    /**
     * Time in milliseconds of the next run.
     */
    long nextExecutionTime;

    /**
     * 0 runs once; a positive period repeats from the scheduled time, a negative one from the
     * time of the last run.
     */
    long period = 0;

    /**
     * Only subclasses create tasks. A new task starts in state 0 (virgin) with period 0.
     */
    protected TimerTask() {
    }

    public abstract void run();
}
