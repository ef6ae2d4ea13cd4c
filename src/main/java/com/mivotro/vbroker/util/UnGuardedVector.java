package com.mivotro.vbroker.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A java.util.Vector without synchronization: an ArrayList that also answers Vector's method
 * names. elements() walks by index and does not fail when the vector changes under it.
 */
public class UnGuardedVector extends ArrayList {

    public UnGuardedVector() {
        super();
    }

    public UnGuardedVector(int initialCapacity) {
        super(initialCapacity);
    }

    public final void addElement(Object obj) {
        add(obj);
    }

    /** Like Vector's, an index out of range throws ArrayIndexOutOfBoundsException, which callers catch. */
    public final Object elementAt(int index) {
        if (index < 0 || index >= size())
            throw new ArrayIndexOutOfBoundsException(index);
        return get(index);
    }

    public final Object firstElement() {
        if (isEmpty())
            throw new NoSuchElementException();
        return get(0);
    }

    public final void insertElementAt(Object obj, int index) {
        add(index, obj);
    }

    public final void setElementAt(Object obj, int index) {
        if (index < 0 || index >= size())
            throw new ArrayIndexOutOfBoundsException(index);
        set(index, obj);
    }

    public final boolean removeElement(Object obj) {
        // Removes only the first element equal to obj.
        return remove(obj);
    }

    /**
     * Cuts the vector to newSize elements, or pads it with nulls up to newSize.
     */
    public final void setSize(int newSize) {
        int n = size();
        // A negative newSize makes removeRange throw.
        if (newSize < n)
            removeRange(newSize, n);
        else
            for (; n < newSize; n++)
                add(null);
    }

    public final void removeAllElements() {
        clear();
    }

    public final void copyInto(Object[] anArray) {
        for (int i = 0, n = size(); i < n; i++)
            anArray[i] = get(i);
    }

    public final Enumeration elements() {
        return new Enumeration() {
            private int _next = 0;

            public boolean hasMoreElements() {
                // size() is read on each call, so elements added during the walk are seen.
                // Removing one before the cursor skips the next: removing index 0 after it was
                // returned skips the element that was at index 1.
                return _next < size();
            }

            public Object nextElement() {
                if (_next >= size())
                    throw new NoSuchElementException("UnGuardedVector Enumeration");
                return get(_next++);
            }
        };
    }
}
