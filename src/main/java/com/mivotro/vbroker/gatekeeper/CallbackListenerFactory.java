package com.mivotro.vbroker.gatekeeper;

/**
 * Creates the callback listeners of one type for a callback connection manager.
 */
public interface CallbackListenerFactory
{
    /**
     * @param cm the connection manager the listener works for
     * @param prefix the prefix of the listener's properties
     */
    public CallbackListener create(CallbackConnectionManager cm, String prefix);
}
