package com.mivotro.vbroker.orb;

/**
 * Activating servant listener sockets lazily
 */
public interface ListenerActivator
{
    /**
     * Activate all listener servants.
     */
    public void activateAllListeners();
}
