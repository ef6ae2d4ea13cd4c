package com.mivotro.vbroker.activationImpl;

/**
 * Implemented by the OAD so that the agent client can have it register its implementations again
 * after the agent connection is restored.
 */
public interface RefreshImplementation {
    /**
     * Called after the agent connection comes back, so implementations are registered again.
     */
    public void refreshAgentImplInfo();
}
