/*
 * Thread-local store giving each thread its own ArrayList, created with initial capacity 4 on
 * first get.
 */
package com.mivotro.vbroker.PortableInterceptor;

import java.util.ArrayList;

class PICurrentManagerLocal extends ThreadLocal {
    
    private final PICurrentManager owner;
    
    PICurrentManagerLocal(PICurrentManager a_owner) {
        super();
        
        owner = a_owner;
    }

    public Object initialValue() {
        return new ArrayList(4);
    }
}
