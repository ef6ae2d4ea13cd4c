package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ThreadLocal;

/**
 * Server side of one connection: reads the incoming messages and dispatches them.
 */
public interface ProtocolAdapter {

    public Message readMessage(ThreadLocal tl);

    public void dispatchMessage(Message message, ThreadLocal tl);

    public Connection getConnection();

    /**
     * inUse and lastUsed report activity, so idle connections can be told apart.
     */
    public boolean inUse();

    public long lastUsed();

    public boolean close();

    public void reject();

    public boolean isWorkAvailable();

    /**
     * Sets whether a message is waiting; the message and thread state go with it.
     */
    public void setWorkAvailable(boolean workAvailable, Message message, ThreadLocal tl);

    public void dispatchOnMainThread();
}
