package com.mivotro.vbroker.ds;

/**
 * Holds a trigger handler in DSUser's trigger table and passes the agent's news on to it; two
 * wrappers are equal when they hold the same handler.
 */
public class DSTrigWrapper extends DSWrapper {

    public DSTrigWrapper() {
    }

    /**
     * Equality comes from DSWrapper, so removing a trigger needs a wrapper around this very
     * handler object.
     */
    public DSTrigWrapper(DSTriggerHandler handler) {
        super(handler);
    }

    public void trigger(DSProvider provider) {
        ((DSTriggerHandler) obj()).trigger(provider);
    }

    public void lostProvider(DSProvider provider) {
        ((DSTriggerHandler) obj()).lostProvider(provider);
    }
}
