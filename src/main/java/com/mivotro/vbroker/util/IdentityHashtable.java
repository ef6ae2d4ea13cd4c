package com.mivotro.vbroker.util;

import java.util.IdentityHashMap;

/**
 * A map whose keys match only when they are the same object (==), whatever their equals() says;
 * CDROutputStream keys the values already written in a stream by identity this way.
 */
public class IdentityHashtable extends IdentityHashMap {

    public IdentityHashtable() {
        // Keys are hashed with System.identityHashCode, so keys that are equal but distinct get
        // separate entries.
        super();
    }
}
