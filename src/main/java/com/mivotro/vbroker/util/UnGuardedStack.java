package com.mivotro.vbroker.util;

import java.util.EmptyStackException;

/**
 * A java.util.Stack without synchronization; the top is the last element.
 */
public class UnGuardedStack extends UnGuardedVector {

    public UnGuardedStack(int initialCapacity) {
        super(initialCapacity);
    }

    public final Object push(Object item) {
        add(item);
        return item;
    }

    public final Object pop() {
        int n = size();
        if (n == 0)
            throw new EmptyStackException();
        // Removing the last element shifts nothing, and the removed object is returned.
        return remove(n - 1);
    }

    public final boolean empty() {
        return isEmpty();
    }
}
