/*
 * Interface for handing off Runnable jobs, signalling their end, checking capacity.
 */
package com.borland.vbroker.MessageBroker;

public interface ThreadPool
{
    public boolean addWork(Runnable work);
    public void endWork(Runnable work);
    public boolean isAvailable();
}
