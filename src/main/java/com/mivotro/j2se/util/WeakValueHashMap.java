/*
 * Keeps each value behind a weak reference while the keys stay strongly held, so a value can be
 * garbage-collected while it is still mapped. put wraps every value in a WeakValue and get unwraps
 * it, so get returns null both for a missing key and for a key whose value was collected; that
 * entry stays in the map. containsValue wraps its argument so the comparison runs through
 * WeakValue.equals on referents. Inherited views such as values() and entrySet() are not
 * overridden and expose the WeakValue wrappers.
 */
package com.mivotro.j2se.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeakValueHashMap
    extends HashMap
{
    //////////////////////////////////////////////////////////////////////////
    //
    // Inner classes, etc
    //
    //////////////////////////////////////////////////////////////////////////

    static class WeakValue
        extends WeakReference
    {
        private WeakValue(final Object val)
        {
            super(val);
        }


        /**
         * Every wrapper hashes alike, so hashCode cannot disagree with equals after a referent is
         * cleared.
         */
        public int hashCode()
        {
            return 0;
        }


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

    public WeakValueHashMap()
    {
        super();
    }


    public WeakValueHashMap(final int initialCapacity)
    {
        super(initialCapacity);
    }


    public WeakValueHashMap(final int initialCapacity, final float loadFactor)
    {
        super(initialCapacity, loadFactor);
    }


    public WeakValueHashMap(final Map t)
    {
        super();
        for (Iterator i = t.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            put(key, t.get(key));
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Map methods
    //
    //////////////////////////////////////////////////////////////////////////

    public Object get(final Object key)
    {
        WeakValue val = (WeakValue)super.get(key);

        return val == null ? null : val.get();
    }


    public Object put(final Object key, final Object value)
    {
        WeakValue result = (WeakValue)super.put(key, new WeakValue(value));

        return result == null ? null : result.get();
    }


    public boolean containsValue(Object value)
    {
        return super.containsValue(new WeakValue(value));
    }
}
