package com.mivotro.vbroker.util;

/**
 * A Thread that is a daemon from its creation, so it never keeps the VM alive.
 */
public class DaemonThread extends Thread {

    public DaemonThread() {
        super();
        // setDaemon must come before start(), which the constructor guarantees.
        setDaemon(true);
    }

    public DaemonThread(Runnable target) {
        super(target);
        setDaemon(true);
    }

    public DaemonThread(Runnable target, String name) {
        super(target, name);
        setDaemon(true);
    }
}
