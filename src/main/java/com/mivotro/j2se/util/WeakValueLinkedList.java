/*
 * Linked list whose elements are held only through weak references, so the listed objects can be
 * garbage-collected. The insertion paths (add, addFirst, addLast, set, addAll and the list
 * iterator's add and set) wrap a value in a WeakValue unless it already is one. The read paths
 * (get, getFirst, getLast, toArray and the iterator's next and previous) unwrap it, giving null
 * once the referent is gone. A collected element keeps its slot, so size() still counts it while
 * getRealSize does not.
 */
package com.mivotro.j2se.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class WeakValueLinkedList
    extends LinkedList
{
    //////////////////////////////////////////////////////////////////////////
    //
    // Inner classes, etc
    //
    //////////////////////////////////////////////////////////////////////////

    static class WeakValue
        extends WeakReference
    {
        public WeakValue(Object val)
        {
            super(val);
        }


        public int hashCode()
        {
            return 0;
        }


        /**
         * Equal when both referents are equal or both are null, so a cleared wrapper matches
         * another cleared one or a wrapped null.
         */
        public boolean equals(final Object obj)
        {
            if (obj instanceof WeakReference) {
                WeakReference they = (WeakReference)obj;
                Object us = get();

                return us == null ? they.get() == null : us.equals(they.get());
            }

            return false;
        }
    } // End class WeakValue


    //////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    //////////////////////////////////////////////////////////////////////////

    public WeakValueLinkedList()
    {
        super();
    }


    public WeakValueLinkedList(final Collection c)
    {
        super(c);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Intercepting methods
    //
    //////////////////////////////////////////////////////////////////////////

    public Object clone()
    {
        // Copies through the Collection constructor instead of LinkedList.clone, so the result is
        // again a WeakValueLinkedList.
        return new WeakValueLinkedList(this);
    }


    public Object get(int index)
    {
        WeakValue val = (WeakValue)super.get(index);

        return val == null ? null : val.get();
    }


    public Object getFirst()
    {
        WeakValue val = (WeakValue)super.getFirst();

        return val == null ? null : val.get();
    }


    public Object getLast()
    {
        WeakValue val = (WeakValue)super.getLast();

        return val == null ? null : val.get();
    }


    public void add(int index, Object element)
    {
        Object val = (element instanceof WeakValue) ? element : new WeakValue(element);

        super.add(index, val);
    }


    public boolean add(Object o)
    {
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        return super.add(val);
    }


    public void addFirst(Object o)
    {
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        super.addFirst(val);
    }


    public void addLast(Object o)
    {
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        super.addLast(val);
    }


    public boolean addAll(final int index, final Collection c)
    {
        // A null or empty collection leaves the list unchanged and reports false.
        if (c == null || c.size() == 0) {
            return false;
        }

        // Use our add(index)
        int i = index;

        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            // A rising index keeps c's order: with index 2 and c = [a, b], a lands at 2 and b at
            // 3. An index past size() fails on the first add.
            this.add(i++, element);
        }

        return true;
    }


    public int indexOf(Object o)
    {
        // Wrapping the argument makes LinkedList compare through WeakValue.equals, so the search
        // matches on referents, not on wrapper identity.
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        return super.indexOf(val);
    }


    public int lastIndexOf(Object o)
    {
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        return super.lastIndexOf(val);
    }


    public boolean remove(Object o)
    {
        // Removes the first element whose referent equals o, found the same way as in indexOf.
        Object val = (o instanceof WeakValue) ? o : new WeakValue(o);

        return super.remove(val);
    }


    public Object set(int index, Object element)
    {
        Object val = (element instanceof WeakValue) ? element : new WeakValue(element);

        // Returns the previous wrapper as stored, not its referent.
        return super.set(index, val);
    }


    public Object[] toArray()
    {
        Object[] array = new Object[size()];

        for (int i = 0; i < array.length; i++) {
            array[i] = get(i);
        }

        return array;
    }


    public Object[] toArray(final Object a[])
    {
        Object array[];
        if (a.length < size()) {
            // When a is too short, a new array of a's component type is sized to size(); otherwise
            // a is filled in place from index 0.
            array = (Object[])Array.newInstance(a.getClass().getComponentType(), size());
        }
        else {
            array = a;
        }

        for (int i = 0; i < size(); i++) {
            array[i] = get(i);
        }

        return array;
    }

    
    public int getRealSize() {
        int result=0;
        // Iterating this goes through listIterator, so obj is the unwrapped referent. With three
        // entries of which one was collected, the result is 2.
        for (Object obj : this) {
            if (obj!=null)
                result++;
        }
        return result;
    }

    public ListIterator listIterator(final int index)
    {
        // Every iterator from this list, including the one behind for-each loops, is wrapped here
        // so callers see referents.
        ListIterator iter = super.listIterator(index);

        return new WeakIterator(iter);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Weak iterator
    //
    //////////////////////////////////////////////////////////////////////////

    static class WeakIterator
        implements ListIterator
    {
        protected ListIterator m_iterator;


        public WeakIterator(final ListIterator iter)
        {
            m_iterator = iter;
        }


        public boolean hasNext()
        {
            return m_iterator.hasNext();
        }


        public Object next()
        {
            // Gives null when this element's referent has been collected.
            WeakValue val = (WeakValue)m_iterator.next();
            return val.get();
        }


        public int nextIndex()
        {
            return m_iterator.nextIndex();
        }


        public boolean hasPrevious()
        {
            return m_iterator.hasPrevious();
        }


        public Object previous()
        {
            WeakValue val = (WeakValue)m_iterator.previous();
            return val.get();
        }


        public int previousIndex()
        {
            return m_iterator.previousIndex();
        }


        public void remove()
        {
            m_iterator.remove();
        }


        public void add(Object o)
        {
            // Wraps the value as the list's own add does, so insertions made through the iterator
            // are weak too.
            Object val = (o instanceof WeakValue) ? o : new WeakValue(o);
            m_iterator.add(val);
        }


        public void set(Object o)
        {
            Object val = (o instanceof WeakValue) ? o : new WeakValue(o);
            m_iterator.set(val);
        }
    } // End class WeakIterator
}
