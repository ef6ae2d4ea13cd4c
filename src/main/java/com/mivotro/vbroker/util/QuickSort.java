/*
 * Sorts an inclusive index range of an object array in place by recursive quicksort, using a
 * comparator held by the instance or, in the static form, passed in.
 */
package com.mivotro.vbroker.util;

public class QuickSort {

    private Comparator _comparator = null;

    public QuickSort( Comparator comparator ) {
        _comparator = comparator;
    }

    private static final void swap(Object[] tt, int i, int j) {
        if (i!=j) {
            Object holder;
            holder = tt[i];
            tt[i] = tt[j];
            tt[j] = holder;
        }
    }

    public void quicksort(Object[] a, int left, int right) {
        if (left >= right) return;
        // The middle element is parked at left as pivot, smaller ones are gathered after it, then
        // the pivot is swapped to sub; for example 3,1,4,1,5 over 0..4 becomes 1,1,3,4,5 with sub
        // 3.
        swap(a, left, (left+right)/2);
        int sub = left;
        for (int i = left + 1; i <= right; i++) {
            if (_comparator.compare(a[i],a[left])<0)
            {
                sub++;
                swap(a, sub, i);
            }
        }
        swap(a, left, sub);
        quicksort(a, left, sub-1);
        quicksort(a, sub+1, right);
    }

    public static final void quicksort(Comparator c, Object[] a, int left, int right) {
        if (left >= right) return;
        swap(a, left, (left+right)/2);
        int sub = left;
        for (int i = left + 1; i <= right; i++) {
            if (c.compare(a[i],a[left])<0) {
                sub++;
                swap(a, sub, i);
            }
        }
        swap(a, left, sub);
        quicksort(c, a, left, sub-1);
        quicksort(c, a, sub+1, right);
    }
}
