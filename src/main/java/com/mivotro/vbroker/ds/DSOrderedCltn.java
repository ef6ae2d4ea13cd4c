package com.mivotro.vbroker.ds;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of resources in the order added; duplicates are kept.
 */
public class DSOrderedCltn extends DSResource {
    private Vector _elements = new Vector();

    public DSOrderedCltn() {
    }

    public DSResource add(DSResource r) {
        _elements.addElement(r);
        return r;
    }

    /**
     * Index of the first element equal to r, or -1.
     */
    public int indexOf(DSResource r) {
        // Compares by equals, not identity.
        return _elements.indexOf(r);
    }

    public DSResource removeAt(int index) {
        // An index out of range throws from the Vector before anything is removed.
        DSResource r = (DSResource) _elements.elementAt(index);
        _elements.removeElementAt(index);
        return r;
    }

    public int size() {
        return _elements.size();
    }

    public Enumeration elements() {
        // Enumerates the live list, not a copy, so changes made while walking show through.
        return _elements.elements();
    }

    public void read(IStream in) {
        _elements = new Vector();
        int n = in.read_int();
        for (int i = 0; i < n; i++) {
            _elements.addElement(in.read_Resource());
        }
    }

    public void write(OStream out) {
        out.write_int(_elements.size());
        for (int i = 0; i < _elements.size(); i++) {
            out.write_Resource((DSResource) _elements.elementAt(i));
        }
    }

    public String toString() {
        return "DSOrderedCltn" + _elements;
    }
}
