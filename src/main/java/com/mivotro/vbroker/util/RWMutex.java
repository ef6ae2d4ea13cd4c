package com.mivotro.vbroker.util;

/**
 * Reentrant read/write lock.  New readers wait while any writer is waiting
 * or active; the first reader in holds the underlying writer lock until the
 * last lock is released.
 */

public class RWMutex  {

    /**
     * Counters are guarded by this object's monitor. _activeReaders counts every hold, including
     * write holds and reentrant ones.
     */
    private int _waitingWriters=0, _waitingReaders=0;
    private int _activeReaders=0, _activeWriters=0;
    private Mutex _writerLock;
    private Thread _writerThread = null;
    // Holds taken by the current thread, so a thread that already holds the lock re-enters.
    private final ThreadLocal<int[]> _holds = new ThreadLocal<int[]>() {
        protected int[] initialValue() { return new int[1]; }
    };

    /**
     * Construct a new read write lock
     */
    public RWMutex() {
        _writerLock = new Mutex();
    }

    /**
     * locks for read
     */
    public final synchronized void readLock() {
        // detect reentrancy
        if( _writerThread == Thread.currentThread() || _holds.get()[0] > 0 ) {
            ++_activeReaders;
        } else {
            ++_waitingReaders;
            // Waiting writers are given priority, so new readers block while any writer is queued.
            while (_waitingWriters>0 || _activeWriters>0) {
                try { wait(); } catch (InterruptedException ex) {}
            }
            --_waitingReaders;

            // The first reader takes the writer lock and records itself as _writerThread. Later
            // readers then pass by reentrancy if they are on that thread or already hold the
            // lock, and other threads just add to the count.
            if (_activeReaders++ == 0) { // Don't allow writers in here
                _writerLock.lock();
                _writerThread = Thread.currentThread();
            }
        }
        ++_holds.get()[0];
    }

    /**
     * locks for write
     */
    public final void writeLock() {
        // detect reentrancy
        synchronized( this ) {
            // A thread that already holds the lock, as reader or writer, keeps its holds, waits
            // until the other threads have released theirs, and adds one to the hold count.
            int held = _holds.get()[0];
            if( held > 0 ) {
                ++_waitingWriters;
                while (_activeReaders > held) {
                    try { wait(); } catch (InterruptedException ex) {}
                }
                --_waitingWriters;
                ++_activeWriters;
                ++_activeReaders;
                ++_holds.get()[0];
                _writerThread = Thread.currentThread();
                return;
            } else {
                ++_waitingWriters;
            }
        }

        // Called outside the monitor, so a blocked writer does not hold up unlock().
        _writerLock.lock();

        synchronized( this ) {
            --_waitingWriters;
            ++_activeWriters;
            ++_activeReaders;
            ++_holds.get()[0];
            _writerThread = Thread.currentThread();
        }
    }

    /**
     * unlocks
     */
    public final synchronized void unlock() {
        --_holds.get()[0];
        // The last release frees the writer lock. A waiting writer is woken before any readers.
        if (--_activeReaders == 0) {
            _writerThread = null;
            _activeWriters=0;
            _writerLock.unlock();        
            if (_waitingWriters>0)
                notify();
            else if (_waitingReaders>0)
                notifyAll();
        } else if (_waitingWriters>0) {
            notifyAll(); // a holder may be waiting in writeLock for the others to leave
        }
    }
}
