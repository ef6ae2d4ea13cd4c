package com.mivotro.vbroker.orb;

/**
 * State the ORB keeps for one thread (ORB.getThreadLocalObject()): the thread's QoS policy
 * overrides and whether binds on this thread shuffle the profiles of an IOR.
 */
public class ThreadLocal {
    /**
     * This is not java.lang.ThreadLocal. Inside this package the simple name refers to this class.
     */
    protected final ORB _orb;

    /**
     * The policies set on this thread (a qos.PolicyContainer), or null.
     */
    public Object qosContext;

    private boolean _shuffleProfiles;

    /**
     * Both are null until first asked for, and are then created and kept for the thread.
     */
    ServerThreadInfo _serverThreadInfo;
    ClientThreadInfo _clientThreadInfo;

    public ThreadLocal(ORB orb) {
        _orb = orb;
    }

    public boolean shuffleProfiles() {
        return _shuffleProfiles;
    }

    public void shuffleProfiles(boolean shuffle) {
        _shuffleProfiles = shuffle;
    }
}
