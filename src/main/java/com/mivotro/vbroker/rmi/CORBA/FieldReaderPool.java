/*
 * Recycles FieldReader instances. A fixed array of preallocated readers is tracked by in-use
 * flags, and readers handed out beyond it are kept on a stack of weak references that garbage
 * collection may clear. Every getFieldReader should be paired with returnFieldReader, which resets
 * the reader.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.UnGuardedStack;

import java.lang.ref.WeakReference;

/**
 * This class maintains a pool of FieldReaders that can be recycled.
 * Readers beyond the fixed pool are kept through weak references.
 */
public final class FieldReaderPool {
    FieldReader pool[];
    boolean inuse[];
    UnGuardedStack weakpool;

    public FieldReaderPool(int size)
    {
        pool = new FieldReader[size];
        inuse = new boolean[size];

        for (int i = pool.length - 1; i >= 0; i--)
        {
            pool[i] = new FieldReader();
            inuse[i] = false;
        }
    }

    public final synchronized FieldReader getFieldReader()
    {
        // Scans from the highest index down and takes the first free slot.
        for (int i = inuse.length - 1; i >= 0; i--)
            if (!inuse[i])
            {
                inuse[i] = true;
                return pool[i];
            }

        if (weakpool == null || weakpool.empty()) return new FieldReader();

        FieldReader res;
        // Cleared references are popped and dropped until a live reader is found; if all are
        // cleared, a new reader is made.
        while (!weakpool.empty())
            if ((res = (FieldReader)((WeakReference)weakpool.pop()).get()) != null)
                return res;

        return new FieldReader();
    }

    public final void returnFieldReader(FieldReader reader)
    {
        // Reset runs outside the lock; a reader that is not in the fixed array goes onto the weak
        // stack.
        reader.reset();
        synchronized(this)
        {
            for (int i = inuse.length - 1; i >= 0; i--)
                if (pool[i] == reader)
                {
                    inuse[i] = false;
                    return;
                }

            if (weakpool == null)
                weakpool = new UnGuardedStack( 10 );
            weakpool.push(new WeakReference( reader ));
        }
    }
}
