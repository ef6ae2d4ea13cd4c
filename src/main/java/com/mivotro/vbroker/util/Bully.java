package com.mivotro.vbroker.util;

import java.util.Iterator;
import java.util.Random;

/**
 * Stress thread for LRUHashtable.main: from its own seed it runs a fixed number of random gets,
 * puts, removes, key walks and collections against the shared table, then ends.
 */
class Bully extends Thread
{
    private static final int ROUNDS = 20000;

    private LRUHashtable _lru;
    private Random _random;

    Bully(LRUHashtable lru, long seed)
    {
        _lru = lru;
        // A fixed seed repeats each thread's sequence of operations, though not how the threads
        // interleave.
        _random = new Random(seed);
    }

    public void run()
    {
        // Keys reach a little past the populated range, so some gets and removes miss.
        int range = _lru.size() + 1000;
        for (int ii = 0; ii < ROUNDS; ii++)
        {
            Integer key = new Integer(_random.nextInt(range));
            // Weights: get 2/6, put 2/6, remove 1/6, and a key walk or a collection 1/12 each.
            switch (_random.nextInt(6))
            {
            case 0:
            case 1:
                _lru.get(key);
                break;
            case 2:
            case 3:
                _lru.put(key, new Float(_random.nextFloat()));
                break;
            case 4:
                _lru.remove(key);
                break;
            default:
                if (_random.nextBoolean())
                {
                    // The key set is a live view, so the walk holds the table's lock.
                    synchronized (_lru)
                    {
                        for (Iterator it = _lru.keySet().iterator(); it.hasNext(); )
                            it.next();
                    }
                }
                else
                    _lru.collect(System.currentTimeMillis());
                break;
            }
        }
    }
}
