package com.mivotro.vbroker.ds;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keys (compared by equals) mapped to values, kept in the order they were added; elements()
 * enumerates the DSAssoc pairs.
 */
public class DSDictionary extends DSResource {
    private Vector _assocs = new Vector();

    public DSDictionary() {
    }

    /**
     * The pair whose key equals the given one, or null.
     */
    public synchronized DSAssoc atKey(DSResource key) {
        // A linear search by equals; key must not be null, since its equals is called.
        for (int i = 0; i < _assocs.size(); i++) {
            DSAssoc a = (DSAssoc) _assocs.elementAt(i);
            if (key.equals(a.key())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Maps the key to the value, replacing the value of an equal key.
     */
    public synchronized DSAssoc addAssoc(DSResource key, DSResource value) {
        // An existing key keeps its position and gets the new value; a new key goes at the end.
        DSAssoc a = atKey(key);
        if (a != null) {
            a.value(value);
        }
        else {
            a = new DSAssoc(key, value);
            _assocs.addElement(a);
        }
        return a;
    }

    public synchronized DSAssoc removeKey(DSResource key) {
        DSAssoc a = atKey(key);
        if (a != null) {
            _assocs.removeElement(a);
        }
        return a;
    }

    public synchronized int size() {
        return _assocs.size();
    }

    public synchronized boolean isEmpty() {
        return _assocs.isEmpty();
    }

    /**
     * Enumerates a snapshot of the pairs.
     */
    public synchronized Enumeration elements() {
        // The clone lets callers walk the pairs while others add or remove.
        return ((Vector) _assocs.clone()).elements();
    }

    public synchronized void read(IStream in) {
        // Replaces the whole contents with the pairs in stream order.
        _assocs = new Vector();
        int n = in.read_int();
        for (int i = 0; i < n; i++) {
            // The key is read before its value, matching write.
            DSResource key = in.read_Resource();
            _assocs.addElement(new DSAssoc(key, in.read_Resource()));
        }
    }

    public synchronized void write(OStream out) {
        out.write_int(_assocs.size());
        for (int i = 0; i < _assocs.size(); i++) {
            DSAssoc a = (DSAssoc) _assocs.elementAt(i);
            out.write_Resource(a.key());
            out.write_Resource(a.value());
        }
    }

    public String toString() {
        return "DSDictionary" + _assocs;
    }
}
