package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.UnGuardedStack;

import java.lang.ref.WeakReference;

/**
 * This class maintains a pool of FieldWriters that can be recycled.
 * Writers beyond the fixed pool are kept through weak references.
 */
public final class FieldWriterPool {
    /**
     * inuse[i] is true while pool[i] is handed out; both arrays keep their length for the life of
     * the pool.
     */
    FieldWriter pool[];
    boolean inuse[];
    UnGuardedStack weakpool;

    public FieldWriterPool(int size)
    {
        pool = new FieldWriter[size];
        inuse = new boolean[size];

        for (int i = pool.length - 1; i >= 0; i--)
        {
            pool[i] = new FieldWriter();
            inuse[i] = false;
        }
    }

    public final synchronized FieldWriter getFieldWriter()
    {
        // Fixed writers go first; the weak stack is tried only when every slot is in use.
        for (int i = inuse.length - 1; i >= 0; i--)
            if (!inuse[i])
            {
                inuse[i] = true;
                return pool[i];
            }

        if (weakpool == null || weakpool.empty()) return new FieldWriter();

        FieldWriter res;
        // Cleared references are dropped as they are popped; if none is still live, a new writer
        // is made.
        while (!weakpool.empty())
            if ((res = (FieldWriter)((WeakReference)weakpool.pop()).get()) != null)
                return res;

        return new FieldWriter();
    }

    public final void returnFieldWriter(FieldWriter writer)
    {
        writer.clear();
        synchronized(this)
        {
            // Matched by identity, so a writer that is not in the fixed array goes on the weak
            // stack, where the collector may reclaim it.
            for (int i = inuse.length - 1; i >= 0; i--)
                if (pool[i] == writer)
                {
                    inuse[i] = false;
                    return;
                }

            if (weakpool == null)
                weakpool = new UnGuardedStack( 10 );
            weakpool.push(new WeakReference( writer ));
        }
    }
}
