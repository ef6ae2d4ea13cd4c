package com.mivotro.vbroker.ds;

/**
 * Told by DSUser when a provider of a name it watches comes up (trigger) or goes away
 * (lostProvider).
 */
public interface DSTriggerHandler {
    /**
     * Each call gets the provider concerned. DSTrigWrapper passes the calls on.
     */
    public void trigger(DSProvider provider);

    public void lostProvider(DSProvider provider);
}
