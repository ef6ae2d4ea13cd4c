package com.mivotro.vbroker.orb;

import java.util.HashMap;

/**
 * Named values a client thread passes down to the invocation layers (the DII request being sent,
 * the profile balancing flag...), kept in the ORB's state for the thread.
 */
public final class ClientThreadInfo {
    private final HashMap _attributes = new HashMap();

    private ClientThreadInfo() {
    }

    /**
     * Created on first use and reused afterwards. The map is not synchronized, so an instance must
     * stay with the thread whose state holds it.
     */
    public static ClientThreadInfo instance(ORB orb) {
        ThreadLocal tl = orb.getThreadLocalObject();
        if (tl._clientThreadInfo == null)
            tl._clientThreadInfo = new ClientThreadInfo();
        return tl._clientThreadInfo;
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }

    public void removeAttribute(String name) {
        _attributes.remove(name);
    }
}
