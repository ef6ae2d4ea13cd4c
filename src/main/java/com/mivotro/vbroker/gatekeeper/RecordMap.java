package com.mivotro.vbroker.gatekeeper;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The forward records of a record manager. MapEntryKey compares by identity, so the map keys each
 * record by the content of its key: the client endpoint and the host, port and object key of the
 * IIOP profile body. It also counts lookups to give the hit rate.
 */
class RecordMap
{
    private final Hashtable _records = new Hashtable();
    private long _lookups;
    private long _hits;

    /**
     * Gives a MapEntryKey content equality, so keys built separately from equal endpoints and
     * profiles find the same record.
     */
    private static final class Key
    {
        final MapEntryKey _key;

        Key(MapEntryKey key)
        {
            _key = key;
        }

        public int hashCode()
        {
            // Uses the same four parts as equals; the object key goes through Arrays so its bytes
            // count, not the array's identity.
            return _key.ep.hashCode() + _key.pb.host.hashCode() + _key.pb.port
                + Arrays.hashCode(_key.pb.object_key);
        }

        public boolean equals(Object obj)
        {
            if (!(obj instanceof Key))
                return false;
            MapEntryKey other = ((Key) obj)._key;
            return _key.ep.equals(other.ep)
                && _key.pb.host.equals(other.pb.host)
                && _key.pb.port == other.pb.port
                && Arrays.equals(_key.pb.object_key, other.pb.object_key);
        }
    }

    private static final class Entry
    {
        /**
         * The caller's own key is kept so keys() can hand back MapEntryKey objects rather than the
         * wrappers.
         */
        final MapEntryKey _key;
        final ForwardRecord _record;

        Entry(MapEntryKey key, ForwardRecord record)
        {
            _key = key;
            _record = record;
        }
    }

    synchronized ForwardRecord get(MapEntryKey key)
    {
        // Misses count as lookups too, so rate() is hits over all lookups.
        _lookups++;
        Entry entry = (Entry) _records.get(new Key(key));
        if (entry == null)
            return null;
        _hits++;
        return entry._record;
    }

    synchronized void put(MapEntryKey key, ForwardRecord record)
    {
        // A key with equal content replaces the earlier record.
        _records.put(new Key(key), new Entry(key, record));
    }

    synchronized void remove(MapEntryKey key)
    {
        _records.remove(new Key(key));
    }

    synchronized int size()
    {
        return _records.size();
    }

    /**
     * The keys stored at the time of the call, so records may be removed while they are walked.
     */
    synchronized Enumeration keys()
    {
        Vector keys = new Vector(_records.size());
        for (Enumeration e = _records.elements(); e.hasMoreElements();)
            keys.addElement(((Entry) e.nextElement())._key);
        return keys.elements();
    }

    /**
     * The share of lookups that found a record, 0 before the first lookup.
     */
    synchronized float rate()
    {
        return _lookups == 0 ? 0f : (float) _hits / _lookups;
    }
}
