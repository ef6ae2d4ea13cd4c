package com.mivotro.j2se.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 *  <p>
 *
 *  This static class provides some utility functions that operate on Collection
 *  classes.
 *
 *
 *  @see     GenUtil
 */
public abstract class CollectionUtil {
    private CollectionUtil() {}

    /**
     *  <p>
     *
     *  This method will merge two Map classes together by adding the entries of
     *  source Map whose keys are not yet present in destination Map.
     *  <p>
     *
     *  An entry overlaps when its key is already present in destination Map.
     *  Otherwise, the entry (key and value pair) is added to the destination Map.
     *  This prevents the keys in destination Map from accidentally getting
     *  overwritten.
     *
     *  @param destinationMap A non-null destination Map to merge source/addition
     *  Maps into.
     *  @param sourceMap A non-null source Map whose entries will be added to
     *  destination Map if their key does not match an existing entry in
     *  destination Map.
     *
     *  @note Adding the entire sourceMap into destinationMap should be as simple
     *  as destinationMap.putAll (sourceMap) except that keys might become
     *  overwritten. With this function, keys in destinationMap are guaranteed
     *  not to be overwritten.
     */
    public static void disjointUnion(Map destinationMap, Map sourceMap) {
        // walk sourceMap and add every entry whose key is not yet in destinationMap
        for (Iterator i = sourceMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();

            // Only key presence decides, so a destination key mapped to null still blocks the
            // source value for that key.
            if (!destinationMap.containsKey(entry.getKey())) {
                destinationMap.put(entry.getKey(), entry.getValue());
            }
        }
    };

    /**
     *  <p>
     *
     *  Return a reversed copy of the input list.
     *  <p>
     *
     *  @param  list A LinkedList to reverse.
     *
     *  @return A reversed copy of the input list.
     */
    public static LinkedList reverseList(LinkedList list) {
        LinkedList reverseList = new LinkedList();

        // The copy is built from the last index down to 0. An empty list gives an empty copy, and
        // the input list is not modified.
        for (int i = list.size() - 1; i >= 0; i--) {
            reverseList.add(list.get(i));
        }

        return reverseList;
    }

    /**
     *  <p>
     *
     *  This method will pairwise match two collections based on the semantic equality
     *  as defined by GenUtil.compareObjects with the given comparator. The matched
     *  pairs are returned.
     *  <p>
     *
     *  Each matched pair is represented as a size two Object array inside the
     *  returned collection. The first element of the pair has the matching element
     *  from Collection 1, and the second element of the pair has the matching element
     *  from Collection 2. If the element does not exist in Collection i, the element
     *  is set to null.
     *  <p>
     *
     *  The collection items are compared in the order they occur in the iterator.
     *  When multiple elements in collection 2 match the element in collection1,
     *  only the first not yet matched one is matched. The matching order is not
     *  commutative.
     *  <p>
     *
     *  <b>Example: </b>
     *  Matching [0,1,2,3] and [0,2,1,a,0].
     *  <pre>
     *   The Match Results will be:
     *  { {0, 0}, {1, 1}, {2, 2}, {3, null}, {null, 'a'}, {null, 0}  }
     *  </pre>
     *
     *  <b>The Formal Input and Ouput is:</b>
     *   INPUT:
     *  <ul>
     *  <li>Collection C1         Collection 1, or null (treated as empty).
     *  <li>Collection C2         Collection 2, or null (treated as empty).
     *  <li>Comparator            Comparator to use to test pair equality or null.
     *  </ul>
     *   OUTPUT:
     *  <ul>
     *  <li>Collection: each element is a size two Object array containing the paired
     *  element.
     *  <li>The first elements of each pair is from collection 1 while the second
     *  element in each pair is from collection 2.
     *  <li>If either pair element is not found in the collection, that element
     *  is null.
     *  </ul>
     *
     *  @param C1 A collection, or null (treated as empty).
     *  @param C2 A collection, or null (treated as empty).
     *  @param comp A comparator to test element equality or null.
     *
     *  @return A collection which contains the paired elements as size two arrays.
     *  If a pair item is not found, that element in the pair is null. All matched
     *  pairs are returned. A non-null collection is always returned.
     */
    public static Collection pairwiseMatch(Collection C1, Collection C2,
                                           Comparator comp) {
        // A null collection is treated as empty, so the method always returns a non-null list.
        if (C1 == null) {
            C1 = new ArrayList();
        }

        if (C2 == null) {
            C2 = new ArrayList();
        }

        ArrayList result = new ArrayList();
        int C1Size = C1.size();
        // One flag per C2 element, all initially false. A flag is set once that element has been
        // paired with a C1 element.
        boolean[] marked = new boolean[C2.size()];
        int i = 0;

        for (Iterator b = C1.iterator(); b.hasNext();) {
            boolean found = false;
            Object newObj = b.next();
            // Reset the C2 position counter for each C1 element, because every scan of C2 starts
            // again from its first element.
            i = 0;

            for (Iterator e = C2.iterator(); e.hasNext();) {
                Object newObj2 = e.next();

                // The marked array is indexed by position in C2's iteration order, so C2 must
                // iterate in the same order here and in the second pass below; a sorted or
                // hash-based C2 that changes between passes would pair the wrong elements. Each C2
                // element can be claimed only once, which is why [0,1,2,3] against [0,2,1,a,0]
                // leaves the trailing 0 unmatched.
                if (!marked[i] &&
                        (GenUtil.compareObjects(newObj, newObj2, comp) == 0)) {
                    marked[i] = true; // mark items from list 2 which have been matched.
                    found = true;

                    Object[] temp = new Object[2];
                    temp[0] = newObj;
                    temp[1] = newObj2;
                    result.add(temp);

                    // Stop at the first unclaimed match, so a C1 element never consumes more than
                    // one C2 element. The whole scan costs up to size(C1) times size(C2)
                    // comparisons.
                    break;
                }

                i++;
            }

            // A C1 element with no free partner still appears in the result, paired with null,
            // keeping C1's order in the first part of the result.
            if (!found) {
                Object[] temp = new Object[2];
                temp[0] = newObj;
                temp[1] = null;
                result.add(temp);
            }
        }

        // the only thing left is the unmarked items. They are unique to C2.
        i = 0;

        // Every C2 element still unmarked gets a pair of its own. These pairs come after all
        // C1-driven pairs, in C2's order.
        for (Iterator e = C2.iterator(); e.hasNext();) {
            Object newObj2 = e.next();

            if (!marked[i]) {
                Object[] temp = new Object[2];
                temp[0] = null;
                temp[1] = newObj2;
                result.add(temp);
            }

            i++;
        }

        return result;
    };
};

// abstract class CollectionUtil
