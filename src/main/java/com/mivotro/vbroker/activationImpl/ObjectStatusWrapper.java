package com.mivotro.vbroker.activationImpl;

/**
 * Holds the status of one object a forwarder knows; waiters synchronize on the wrapper itself.
 */
public interface ObjectStatusWrapper {
    /**
     * Returns the status now held; waiters lock the wrapper itself.
     */
    public com.mivotro.vbroker.Activation.ObjectStatus status();
}
