/*
 * Caches resolved objects by name component with least-recently-used eviction. Entries sit in a
 * doubly linked list between two sentinel nodes, most recent next to _head, alongside a hashtable
 * for lookup. A hit in resolve moves the entry to the front, and putEntry evicts from the back.
 * Every operation that touches the list or table is synchronized on the cache.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.UnGuardedHashtable;

import org.omg.CosNaming.NameComponent;

final class ContextCache {
    /**
     * Sentinels hold no data, so insertion and removal never have to check for null neighbours.
     */
    ContextData  _head;
    ContextData  _tail;
    UnGuardedHashtable _cache = new UnGuardedHashtable();
    int          _cacheSize;       

    ContextCache(int cacheSize) {
        _head        = new ContextData();    
        _tail        = new ContextData();
        _head.next   = _tail;
        _tail.prev   = _head;
        _cacheSize   = cacheSize;
    }

    private Object getKey(NameComponent nc) {
	// Keys hold the id length, the id and the kind, so different names never share an entry.
	return nc.id.length() + ":" + nc.id + nc.kind;
    }

    synchronized void flush() {
        _cache.clear();
        _head.next = _tail;
        _tail.prev = _head;
    }

    /**
     * Reports the entry's type through type[0], so callers pass an array of at least one element;
     * a miss gives null and type 0.
     */
    synchronized org.omg.CORBA.Object resolve(NameComponent nc, int[] type) { 
        ContextData data = (ContextData)_cache.get(getKey(nc));
        if(data != null) {
	    removeFromList(data);
            addToTop(data);
	    type[0] = data.type;
            return data.object;
        }
	type[0] = 0; // not cached, no type
        return null;
    }

    private void removeFromList(ContextData data) {
        data.prev.next = data.next;
        data.next.prev = data.prev;
    }

    private void addToTop(ContextData data) {
        data.prev = _head;
        data.next = _head.next;
        data.next.prev = data;
        _head.next = data;
    }

    synchronized void remove(NameComponent nc) {
        ContextData existing = (ContextData)_cache.remove(getKey(nc));
        if(existing != null) {
            removeFromList(existing);
        }
    }

    /**
     * Once the table holds more than _cacheSize entries, the least recent node is unlinked and
     * reused; eviction starts only above the limit, so with a limit of 100 the table can reach 101
     * entries. An existing key is left unchanged, not updated.
     */
    synchronized void putEntry(NameComponent nc, org.omg.CORBA.Object object, int type) {
        Object key = getKey(nc);
        ContextData existing = null;
        if(_cache.size() > _cacheSize) {
            existing = _tail.prev;
            removeFromList(existing);
	    // The evicted node's key is rebuilt from its stored NameComponent.
	    _cache.remove(getKey(existing.key));
        }
        if(_cache.get(key)==null) {
	    if(existing==null) {
	      existing = new ContextData();
	    }
            existing.init(object, type, nc);
            _cache.put(key, existing);
            addToTop(existing);
        }
    }
    // Nested Class
    private final class ContextData {
        org.omg.CORBA.Object object;
	int type;
        NameComponent key;

        ContextData next;
        ContextData prev;

        public void init (org.omg.CORBA.Object object, int type, NameComponent key) {
          this.object = object;
	  this.type = type;
	  this.key = key;
        }
    }
}
