package com.borland.vbroker.MessageBroker;

/**
 * Each accepted job gets a new thread; min threads and idle time are stored but unused. Updates
 * to the counter are synchronized.
 */
public class ThreadPoolImpl implements ThreadPool
{
    private int _maxThreads = 0;
    private int _minThreads = 0;
    private int _maxThreadIdleTime = 0;
    private int _threadCount = 0;

    public ThreadPoolImpl()
    {
    }

    public ThreadPoolImpl(int maxThreads, int minThreads, int maxThreadIdleTime)
    {
        _maxThreads = maxThreads;
        _minThreads = minThreads;
        _maxThreadIdleTime = maxThreadIdleTime;
    }

    public synchronized boolean addWork(Runnable work)
    {
        // A maximum of 0 means no limit.
        if (_threadCount >= _maxThreads && _maxThreads != 0)
            return false;

        _threadCount ++;
        Thread t = new Thread(work);
        t.start();
    
        return true;
    }

    /**
     * Callers must call this once per accepted job, or the count never drops and the pool stays
     * full.
     */
    public synchronized void endWork(Runnable work)
    {
        _threadCount --;
    }

    public boolean isAvailable()
    {
        if (_threadCount >= _maxThreads && _maxThreads != 0)
            return false;
        return true;
    }
}
