package com.mivotro.vbroker.util;

import com.mivotro.vbroker.orb.GarbageCollector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Hash table that preserves the Least Recently Used (LRU) ordering of the keys.
 * Keys that have been in the hash the longest and have not been accessed
 * (put or retrieved) have the lowest rank.
 *
 * entrySet() and values() are not supported.
 *
 * Thread safety has two levels of control.  Individual methods are synchronized to provide
 * a consistent internal state.  Since the hashtable can be packed upon a request, keys
 * may become invalid after retrieving the keySet 'view'.   Obviously, for high value
 * hashes, some external synchronization is recommended.
 *
 * To handle large number of objects, there is a parameter 'capacity' which limits the max
 * number of entries in the hash.  A value of zero or less means there is no limit.
 *
 * The timeout period for objects that have not been visited is defined also.
 * Expired entries are removed when the garbage collector calls collect().
 *
 * @param capacity limits the maximum number of objects, a number less than 1 implies no limit.
 * @param timeout is the duration (in seconds) an object is valid without being accessed.
 */
public class LRUHashtable implements Map, GarbageCollector.Collectable
{
    /**
     * Maps each key to its Node, and the Nodes form a doubly linked list with the most recent at
     * _head and the oldest at _tail.
     */
    private HashMap _map;
    private int _capacity;
    private Node _head, _tail;
    /**
     * _timeout is in milliseconds. _time_stamp is the last time passed to collect(), and it
     * becomes the access time for new or fetched nodes.
     */
    private long _timeout, _last_visited, _time_stamp;

    /**
     * For example, capacity 100 sizes the map at 130 slots, and a timeout of 5 becomes 5000 ms. A
     * capacity of 0 or less means no limit and a default size of 57.
     */
    public LRUHashtable(int capacity, long timeout) // in seconds ...
    {
        _capacity = capacity;
        _timeout  = timeout * 1000; // in msec
        if (_capacity > 0)
            _map = new HashMap( (int)( (double)_capacity * 1.3 ));
        else
            _map = new HashMap(57);
        _last_visited = _time_stamp = System.currentTimeMillis();
    }

    public Set entrySet() { throw new UnsupportedOperationException("Method entrySet is not supported"); }
    public synchronized int size() { return _map.size(); }
    public synchronized boolean isEmpty() { return _map.isEmpty(); }
    public synchronized boolean containsValue(Object value)
    {
        Node n;
        Iterator iter = _map.values().iterator();
        while (iter.hasNext())
        {
            n = (Node)iter.next();
            // Values are stored inside Nodes, so each Node's value has to be checked. A null value
            // matches only null.
            if (n._val == value)
                return true;
            else if (n._val != null && n._val.equals(value))
                return true;
        }
        return false;
    }

    public synchronized boolean containsKey(Object key) { return _map.containsKey( key ); }
    public synchronized Object get(Object key)
    {
        Node n = (Node)_map.get(key);
        if (n == null)
            return null;
        moveToHead( n );
        // The access time is the last collect() timestamp, not the current clock, so its precision
        // is one collection interval.
        n._lastAccess = _time_stamp; // track last access
        return n._val;
    }

    public synchronized Object put(Object key, Object value)
    {
        // The new node goes to the front before the old one is unlinked, so the list never loses
        // the head during a replace.
        Node n = new Node(key, value);
        putInFront(n);
        Node old = (Node)_map.put( key, n );
        Object rtnval = null;
        if (old != null)
        {
            rtnval = old._val;
            removeFromChain( old );
            old.clear();
        }
        // Trimming can evict entries, including ones just added if capacity is very small.
        pack();
        return rtnval;
    }

    public synchronized Object remove(Object key)
    {
        Node nd = (Node)_map.remove(key);
        if (nd == null)
            return null;

        removeFromChain(nd);
        Object val = nd._val;
        nd.clear();
        return val;
    }

    /**
     * Not synchronized as a whole, so another thread can interleave between the separate puts.
     */
    public void putAll(Map destination)
    {
        Map.Entry entry;
        Iterator iter = destination.entrySet().iterator();
        while (iter.hasNext())
        {
            entry = (Map.Entry)iter.next();
            put( entry.getKey(), entry.getValue() );
        }
    }

    /**
     * Nodes are cleared so that list links do not keep keys and values reachable.
     */
    public synchronized void clear()
    {
        Iterator i = _map.values().iterator();
        while( i.hasNext() )
        {
            Node nd = (Node)i.next();
            nd.clear();
        }
        _map.clear();
        _tail = _head = null;
    }

    public synchronized Set keySet() { return _map.keySet(); }
    public Collection values(){ throw new UnsupportedOperationException("Method values is not supported by this map"); }

    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
       
        if (obj == null || !(obj instanceof LRUHashtable))
            return false;

        boolean isEqual;
        LRUHashtable tst = (LRUHashtable)obj;
        // Only the other table's state is read under this lock, not under the other table's own
        // lock.
        synchronized(this) { isEqual = tst._map.equals(_map) && tst._head == _head && tst._tail == _tail && tst._capacity == _capacity; }
        return isEqual;
    }

    public synchronized int hashCode()
    {
        return _map.hashCode() +
               ( (_head == null) ? 0 : _head.hashCode() ) +
               ( (_tail == null) ? 0 : _tail.hashCode() ) +
               _capacity;
    }

    public synchronized String toString() { return _map.toString(); }

    /**
     * Returns early until a full timeout has passed since the last sweep. The sweep then drops
     * nodes from the tail that are older than the timeout.
     */
    public void collect(long timestamp)
    {
        _time_stamp = timestamp;

        // Check for termination conditions
        if  (_timeout <= 0 || // no timeout configured
             (timestamp - _last_visited) < _timeout) // not ready!
            return;

        _last_visited = timestamp; // collection interval
        synchronized (this)
        {
            // The tail is always the oldest access, so the sweep can stop at the first node that
            // is still fresh.
            while( _tail != null && (timestamp - _tail._lastAccess) > _timeout )
            {
                Node node = (Node)_map.remove( _tail._key );
                removeFromChain( node );
                node.clear();
            }
        }
    }

    /**
     * Trims to 90% of capacity, rounded. For example, capacity 100 gives a limit of 90, so each
     * trim leaves some headroom.
     */
    private void pack()
    {
        if (_capacity <= 0)
            return;

        int limit = (int)( (double)_capacity * .9 + 0.5 );
        while( _tail != null && _map.size() > limit )
        {
            Node node = (Node)_map.remove( _tail._key );
            removeFromChain( node );
            node.clear();
        }

    }

    /**
     * The caller must hold the lock. The node's own links are left for the caller to reset or
     * clear.
     */
    private void removeFromChain(Node i) // method is not synchronized, just used internally
    {
        Node prev = i._prev;
        Node next = i._next;

        if (prev != null)
            prev._next = next;

        if (next != null)
            next._prev = prev;
       
        if (_head == i)
            _head = next;

        if (_tail == i)
            _tail = prev;
    }

    /**
     * Sets _tail only when the list was empty.
     */
    private void putInFront(Node i) // method isn't synchronized, its used internally
    {
        if (i == _head) // found a match !
            return;

        i._prev = null;
        i._next = _head;
        if (_head != null)
            _head._prev = i;
        else if (_tail == null)
            _tail = i;
        _head = i;
    }

    private void moveToHead(Node i)  // method isn't synchronized, its used internally
    {
        // allow recently used elements to remain ...
        if (i == _head) // found a match !
            return;

        removeFromChain(i);
        putInFront(i);
    }

    class Node
    {
        Object _key, _val;
        Node _next, _prev;
        long _lastAccess;

        Node(Object key, Object val)
        {
            _val = val;
            _key = key;
            _lastAccess = _time_stamp; // value = most current time stamp
        }

        void clear()
        {
            _val = _key = null;
            _next = _prev = null;
            _lastAccess = 0;
        }
    }

    /**
     * Stress test: fills a table with more entries than its capacity, then runs several Bully
     * threads on it.
     */
    public static void main(String[] args)
    {
        if (args.length != 1)
        {
            System.err.println("Usage: LRUHashtable <PRNG seed for test>");
            System.exit(1);
        }

        // The seed is parsed as an int, so it must fit in 32 bits.
        long seed = Integer.parseInt(args[0]);
        Random random = new Random(seed);
        System.out.println("Using PRNG seed: " + seed);
        int nPopulation = 1000 + random.nextInt(9000);
        LRUHashtable lru = new LRUHashtable((int)(((double)nPopulation)*0.8),
                                            (1 + random.nextInt(9)));         // expire after 1-9 secs
        System.out.println("Number of population = " + nPopulation);
        // Populate
        for (int ii = 0, limit = nPopulation; ii < limit; ii++)
        {
            lru.put(new Integer(ii), new Float(random.nextFloat()));
        }

        // Bully
        Thread[] bullies = new Thread[1 + random.nextInt(9)]; // 1 to 9 bullies
        for (int ii = 0, limit = bullies.length; ii < limit; ii++)
        {
            // Each thread gets a different seed drawn from the main generator.
            long seedii = random.nextInt();
            seedii *= seedii;
            bullies[ii] = new Bully(lru,seedii);
        }

        // Start Bullies
        for (int ii = 0, limit = bullies.length; ii < limit; ii++)
            bullies[ii].start();

        // Wait for Bullies to terminate
        for (int ii = 0, limit = bullies.length; ii < limit; ii++)
        {
            try { bullies[ii].join(); }
            catch (InterruptedException e) { }
        }
        // test should go to completion without "out of memory" or NullPointerException
    }
}
