/*
 * A daemon thread that wakes after each gcTimeout wait and calls collect on every registered
 * Collectable, with one shared timestamp per sweep. BufferManager and ConnectionPool register
 * themselves in their constructors. With gcTimeout 0, wait(0) blocks until a notify, so sweeps
 * then run only when addCollectable wakes the loop. The loop ends once the ORB's shutdown flag is
 * set.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.SystemUtil;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public class GarbageCollector extends DaemonThread {
    public static interface Collectable {
        void collect(long now);
    }

    private ORB _orb;

    public synchronized void addCollectable(Collectable c) {
        _collectables.addElement(c);
        // Wakes the run loop, so a sweep follows each registration.
        this.notify();
    }

    public void removeCollectable(Collectable c) {
        _collectables.removeElement(c);
    }

    private Vector _collectables = new Vector();

    private int _gcTimeout;

    GarbageCollector(ORB orb) {
        _orb = orb;

        try {
            // A refused rename is ignored; only the thread name is affected.
            setName("GarbageCollector");
        } catch (SecurityException e) {
        }

        PropertyManager propMgr = _orb.getPropertyManager();
        propMgr.registerOwner(this,
                "vbroker.orb.gcTimeout",
                (short) 0);

        this.start();
    }

    public int getGcTimeout() {
        return _gcTimeout / 1000;
    }

    public void setGcTimeout(int seconds) {
        if (seconds < 0) {
            throw new INITIALIZE("Invalid negative gcTimeout value for GarbageCollector");
        }

        _gcTimeout = seconds * 1000;
    }

    public void run() {
        while (!_orb._shutDownCalled) {
            try {
                synchronized (this) {
                    try {
                        // Each sweep needs the monitor, and addCollectable's notify cuts the wait
                        // short.
                        this.wait(_gcTimeout);
                    } catch (InterruptedException ex) {
                    }
                }

                if (!_orb._shutDownCalled) {
                    gc();
                } else {
                    break;
                }
            } catch (Exception e) {
                if (_orb.debug) {
                    _orb.println("GarbageCollector caught an exception: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    public void gc() {
        // Runs before the collectables on every sweep.
        _orb.cleanThreadLocalTable();

        long currentTimeMillis = SystemUtil.currentTimeMillis();

        Enumeration e = _collectables.elements();
        while (e.hasMoreElements()) {
            Collectable c = (Collectable) e.nextElement();

            c.collect(currentTimeMillis);
        }
    }
}
