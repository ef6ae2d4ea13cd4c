package com.mivotro.vbroker.util;

import java.util.HashMap;

/**
 * A map keyed by byte arrays compared by contents, as object keys need. The caller's key array is
 * copied, so changing it later does not move the entry.
 */
public class ByteMap {

    private final HashMap _map = new HashMap();

    public ByteMap() {
    }

    private static final class Key {
        private final byte[] _bytes;
        /**
         * Cached, as the key's bytes are not changed after construction.
         */
        private final int _hash;

        Key(byte[] bytes) {
            _bytes = bytes;
            _hash = java.util.Arrays.hashCode(bytes);
        }

        public int hashCode() {
            return _hash;
        }

        public boolean equals(Object o) {
            return (o instanceof Key) && java.util.Arrays.equals(_bytes, ((Key) o)._bytes);
        }
    }

    public synchronized Object put(byte[] key, Object value) {
        // A null key throws NullPointerException here, so get(null) finds nothing.
        return _map.put(new Key((byte[]) key.clone()), value);
    }

    public synchronized Object get(byte[] key) {
        // Lookups need no copy, since the key lives only for the call.
        return _map.get(new Key(key));
    }

    public synchronized Object remove(byte[] key) {
        return _map.remove(new Key(key));
    }
}
