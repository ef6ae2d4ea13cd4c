package com.mivotro.vbroker.orb;

/**
 * A unit of work run by a pool thread, given that thread's ThreadLocal.
 */
public interface Work {
    /**
     * tls is the state object of the pool thread running this work.
     */
    public void run(ThreadLocal tls);
}
