package com.mivotro.vbroker.util;

/**
 * Non reentrant mutual exclusion lock: lock() blocks while any thread,
 * the caller included, holds it; unlock() releases it and wakes one waiter.
 */
public class Mutex {

    private boolean _locked = false;

    public Mutex() {
    }

    public final synchronized void lock() {
        boolean interrupted = false;
        // The flag is checked again after each wake, since another thread may take the lock first.
        while (_locked) {
            try { wait(); } catch (InterruptedException ex) { interrupted = true; }
        }
        _locked = true;
        // An interrupt during the wait is kept for the caller.
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    public final synchronized void unlock() {
        // No owner is recorded, so an unlock from any thread releases the lock.
        _locked = false;
        notify();
    }
}
