package com.mivotro.vbroker.ds;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An unordered collection of resources without duplicates (by equals), kept in the order added.
 */
public class DSSet extends DSResource {
    private Vector _elements = new Vector();

    public DSSet() {
    }

    /**
     * Adds the resource unless an equal one is there; returns the one now in the set.
     */
    public synchronized DSResource add(DSResource r) {
        // When an equal element is there, the one already held is returned and kept, not r.
        int index = _elements.indexOf(r);
        if (index >= 0) {
            return (DSResource) _elements.elementAt(index);
        }
        _elements.addElement(r);
        return r;
    }

    public synchronized boolean remove(DSResource r) {
        return _elements.removeElement(r);
    }

    /**
     * The element equal to the key, or null.
     */
    public synchronized DSResource findObjectWithKey(DSResource key) {
        // Returns the stored element, which may carry fields equals ignores, such as a DSName's
        // user attribute.
        int index = _elements.indexOf(key);
        return index < 0 ? null : (DSResource) _elements.elementAt(index);
    }

    /**
     * A new set holding the elements of both.
     */
    public DSSet unionOf(DSSet other) {
        // This set's elements go first, so where both hold equal ones, this set's instance is
        // kept.
        DSSet result = new DSSet();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            result.add((DSResource) e.nextElement());
        }
        e = other.elements();
        while (e.hasMoreElements()) {
            result.add((DSResource) e.nextElement());
        }
        return result;
    }

    public synchronized int size() {
        return _elements.size();
    }

    public synchronized boolean isEmpty() {
        return _elements.isEmpty();
    }

    /**
     * Enumerates a snapshot, so the set may change while it is walked.
     */
    public synchronized Enumeration elements() {
        // The clone lets callers walk the set while it changes.
        return ((Vector) _elements.clone()).elements();
    }

    public synchronized Object clone() throws CloneNotSupportedException {
        DSSet copy = (DSSet) super.clone();
        // The Vector is copied but the elements themselves are shared with the copy.
        copy._elements = (Vector) _elements.clone();
        return copy;
    }

    public synchronized void read(IStream in) {
        // Replaces the contents with the elements in stream order.
        _elements = new Vector();
        int n = in.read_int();
        for (int i = 0; i < n; i++) {
            _elements.addElement(in.read_Resource());
        }
    }

    public synchronized void write(OStream out) {
        out.write_int(_elements.size());
        for (int i = 0; i < _elements.size(); i++) {
            out.write_Resource((DSResource) _elements.elementAt(i));
        }
    }

    public String toString() {
        return "DSSet" + _elements;
    }
}
