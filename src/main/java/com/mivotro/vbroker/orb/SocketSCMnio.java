/*
 * A single selector thread both accepts connections and watches established ones for readable
 * data. Before dispatch, a readable adapter has read interest removed and its busy count raised,
 * so it is neither reselected nor evicted while being served. addForSelection later hands its key
 * back to the selector thread, which restores read interest; the handoff uses the _key field
 * guarded by _mutex1, with _mutex2 letting one caller through at a time. Idle collection removes
 * adapters fully, and shutdown wakes the selector and any waiting caller before the base shutdown
 * runs.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IIOP.ConnectionNio;
import com.mivotro.vbroker.IIOP.ListenerNio;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.util.DaemonThread;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class SocketSCMnio extends SocketSCM {

    /**
     * Uses the four-argument base constructor, so no blocking accept thread exists and this thread
     * serves the listener instead.
     */
    public SocketSCMnio(ORB orb, ServerEngine se, String transport) {
        super(orb, se, transport, true);
        Thread t = new DaemonThread(new ListenerThread(_orb, _listener),
                "SocketNIOListener se=" + se.getName() +
                        " scm=" + transport);
        t.start();
    }

    protected boolean usingNio() {
        return true;
    }

    class ListenerThread implements Runnable {
        private Listener _listener;

        private ORB _orb;

        ListenerThread(ORB orb, Listener listener) {
            _orb = orb;
            _listener = listener;
        }

        public void run() {
            try {
                // Each SocketSCMnio has its own selector, used by its shutdown and addForSelection.
                selector = Selector.open();
                // The listener must be a ListenerNio; its server channel is made non-blocking and
                // registered for accepts.
                ListenerNio listener = (ListenerNio)_listener;
                ServerSocketChannel channel = listener.getChannel();
                channel.configureBlocking(false);
                channel.register(selector, SelectionKey.OP_ACCEPT);
                int eventCount = 0;
                while (!_exit) {
                    try {
                        // A timeout of 0 blocks until an event or a wakeup from addForSelection or
                        // shutdown.
                        eventCount = selector.select(0);
                    } catch (CancelledKeyException ex) {
                        if (_orb.debug) ex.printStackTrace();
                    } catch (IOException ex) {
                        if (_orb.debug) ex.printStackTrace();
                    }
                    // The pending key's interest ops are changed here, on the selector thread, and
                    // then the caller in addForSelection is released.
                    if (_key != null) {
                        try {
                            _key.interestOps(SelectionKey.OP_READ);
                        } catch (Exception ex) {
                            if (_orb.debug) ex.printStackTrace();
                        }
                        synchronized (_mutex1) {
                            _key = null;
                            _mutex1.notify();
                        }
                    }
                    // A wakeup with no ready keys only served the handoff.
                    if (eventCount == 0) continue;
                    if (!_exit) {
                        Set keys = selector.selectedKeys();
                        ProtocolAdapter pa;
                        for (Iterator iter = keys.iterator(); iter.hasNext();) {
                            SelectionKey key = (SelectionKey)iter.next();
                            try {
                                if (key.isReadable()) {
                                    pa = (ProtocolAdapter)key.attachment();
                                    ((ConnectionNio)pa.getConnection()).incrementBusyCount();
                                    key.interestOps(0);
                                    _dispatcher.dispatch(pa);
                                } else if (key.isAcceptable()) {
                                    // newConnection does not dispatch here because usingNio
                                    // returns true; reads are dispatched once the key becomes
                                    // readable.
                                    pa = listener.accept(key, 0, SocketSCMnio.this);
                                    newConnection(pa);
                                    pa = null;
                                }
                            } catch (CancelledKeyException ex) {
                                // ignore, it will be cleaned up
                                // when the next select is called.
                            } catch (Exception ex) {
                                if (_orb.debug) ex.printStackTrace();
                            }
                        }
                        // The selector does not remove handled keys from its selected set, so they
                        // are cleared after each pass.
                        keys.clear();
                    }
                }
                try {
                    selector.close();
                } catch (IOException ex) {}
            } catch (Exception ex) {
                try {
                    if (selector != null) selector.close();
                } catch (IOException e) {}
                if (_exit) return;
                if (_orb.debug) {
                    _orb.println("SocketSCM (nio) caught exception: " + ex);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * _exit is set before the wakeup so the selector loop ends, and notifying _mutex1 releases a
     * caller waiting in addForSelection. The base shutdown still runs, since it tests _shutdown,
     * not _exit.
     */
    public void shutdown() {
        _exit = true;
        selector.wakeup();
        synchronized (_mutex1) {
            _mutex1.notify();
        }
        super.shutdown();
    }

    /**
     * A single pass over a copy of the list, unlike the base version, which repeats until the list
     * is empty.
     */
    protected void close_PAs() {
        ProtocolAdapter pa;
        for (Enumeration e = ((Vector)_connections.clone()).elements();
             e.hasMoreElements();) {
            pa = (ProtocolAdapter)e.nextElement();
            try {
                java.lang.Object mon = ((ServerProtocolAdapter)pa).Monitor;
                synchronized (mon) {
                    mon.notify();
                }
            } catch (ClassCastException ex) {}
            pa.close();
        }
    }

    /**
     * Routes idle-collected adapters through removeConnection, so they leave the list and the
     * dispatcher and a closed event is sent.
     */
    public void clearConnection(ProtocolAdapter pa) {
        removeConnection(pa);
    }

    /**
     * Blocks the caller until the selector thread has restored read interest on the key and
     * cleared _key. It returns early if shutdown has begun before or right after the wakeup;
     * interrupts are ignored and waiting continues.
     */
    public void addForSelection(SelectionKey key) {
        if (_exit) return;
        synchronized (_mutex2) {
            synchronized (_mutex1) {
                _key = key;
                selector.wakeup();
                if (_exit) return;
                while (_key != null) {
                    try {
                        _mutex1.wait();
                    } catch (java.lang.InterruptedException ex) {}
                }
            }
        }
    }

    /**
     * Key waiting for its read interest to be restored; non-null only during a handoff.
     */
    private SelectionKey _key = null;
    /**
     * _mutex1 guards _key and its wait and notify; _mutex2 keeps a second caller from overwriting
     * a pending key.
     */
    private Object _mutex1 = new Object(), _mutex2 = new Object();
    /**
     * Opened by the listener thread when it starts.
     */
    private Selector selector;
}
