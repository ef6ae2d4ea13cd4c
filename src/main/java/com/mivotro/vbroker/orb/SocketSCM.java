/*
 * Accepts server-side connections, tracks them in the shared _connections vector and hands each
 * one to the request dispatcher. Along the way it enforces an optional license count, a maximum
 * connection count and an idle timeout. A daemon ListenerThread blocks in accept and feeds
 * newConnection, and the garbage collector calls collect to close adapters idle too long;
 * removeConnection and shutdown undo the registration. When EventQueue connection listeners exist,
 * established and closed events go out on short-lived threads, with a ConnInfo kept per adapter.
 * Limits come from per-engine properties registered in the constructor, and idle time is held in
 * milliseconds.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.EventQueue.ConnEventListener;
import com.mivotro.vbroker.EventQueue.ConnInfo;
import com.mivotro.vbroker.EventQueue.EventListener;
import com.mivotro.vbroker.EventQueue.EventQueueManager;
import com.mivotro.vbroker.EventQueue.EventType;
import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ConnectionNio;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.SystemUtil;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.SystemException;

/**
 * An implementation of the
 * com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager
 * interface used to control connections accepted from a
 * com.mivotro.vbroker.ProtocolEngine.ServerEngine instance.
 *
 * This class supports GC Collectable thereby allowing an
 * idle-timeout collection thread to monitor
 * the connections and remove any that exceed the specified
 * timeout.
 */
public class SocketSCM extends GenericSCM
        implements ServerConnectionManager,
        GarbageCollector.Collectable {
    /**
     * Does nothing while the idle limit is 0. Each adapter whose idle age has reached the limit is
     * closed and its license slot released, and clearConnection then decides whether it leaves the
     * list. Any exception ends the pass silently.
     */
    public void collect(long currentTime) {
        if (_connectionMaxIdle == 0) return;
        try {
            // collect() will never reentered from same thread.
            // dont bother sync this when looping thru _connections
            for (int i = 0; i < _connections.size(); i++) {
                ProtocolAdapter pa = (ProtocolAdapter) _connections.elementAt(i);
                // With a limit of 30000 ms, lastUsed 100000 and currentTime 130000, the difference
                // 30000 meets the limit, so the adapter is closed.
                if (currentTime - pa.lastUsed() >= _connectionMaxIdle) {
                    pa.close();
                    if (ORB.isIiopLimited) _orb.decrConnectionCount();
                    clearConnection(pa);
                }
            }
        } catch (Exception ex) {}
    }
    /**
     * Called for a connection closed by the idle collector.
     * Does nothing here; subclasses may remove the connection.
     */
    public void clearConnection(ProtocolAdapter pa) {
    }
    /**
     * Accept new incoming connections and add them to the list of
     * connections this SCM is managing. Unless NIO is used,
     * dispatch the adapter for processing.
     */
    public synchronized void newConnection(ProtocolAdapter pa) {
        // Counted before the shutdown and limit checks, so connectionTotal also includes rejected
        // and dropped arrivals.
        _totalConnections++;
        if (_shutdown == true) return;
        // Under a licensed connection limit, the ORB-wide counter must be taken before the adapter
        // is registered. A refused increment rejects the peer and leaves this manager unchanged.
        if (ORB.isIiopLimited) {
            if (!_orb.incrConnectionCount()) {
                if (_orb.logLevel >= 0)
                    _orb.logger().info("orb.new_connection",
                            "{0} Connection request rejected because the server{1}s license connection limit has been reached",
                            new java.lang.Object[] {pa.toString(), "\'"});
                pa.reject();
                return;
            }
        }
        // A connectionMax of 0 means no limit. At the limit, one aged idle connection is evicted
        // to make room; if none qualifies, the new adapter is closed and its license slot
        // returned.
        if (_connectionMax != 0 && _connections.size() >= _connectionMax) {
            if (!detachAgedConnection()) {
                pa.close();
                if (ORB.isIiopLimited) _orb.decrConnectionCount();
                return;
            }
        }
        // Registered in both the local list and the dispatcher, and removeConnection and
        // detachAgedConnection undo both. Under NIO the selector thread dispatches later, when
        // data is readable, so only the blocking variant dispatches at the end of this method.
        _connections.addElement(pa);
        _dispatcher.addConnection(pa);
        // Skipped when no connection listeners were found at construction.
        if (_listeners != null) {
            // The event path expects an IIOP Connection with a socket and records the peer's
            // address and port. Ids come from the static counter shared by every manager.
            Connection c = (Connection) pa.getConnection();
            Socket s = c.getSocket();
            InetAddress addr = s.getInetAddress();
            ConnInfo info = new ConnInfo(addr.getHostAddress(), s.getPort(), nextId++);
            if (_connInfoTable == null) _connInfoTable = new UnGuardedHashtable();
            _connInfoTable.put(pa, info);
            // Listener callbacks run on their own thread, so they do not execute inside this
            // synchronized method.
            Thread t = new Thread(new ConnEventDispatcher(_listeners, info,
                    CONN_ESTABLISHED_TYPE));
            t.start();
        }
        /* do not dispatch the protocol adapter until later */
        if (!usingNio()) _dispatcher.dispatch(pa);
    }
    /**
     * Remove the specified connection from the list of connections
     * for which the server is managing.
     */
    public synchronized void removeConnection(ProtocolAdapter pa) {
        try {
            pa.close();
            if (ORB.isIiopLimited) _orb.decrConnectionCount();
            // The dispatcher is told only when the adapter was actually in the list.
            if (_connections.removeElement(pa)) {
                _dispatcher.removeConnection(pa);
            }
            // A closed event is sent whenever listeners and the info table exist, using the
            // ConnInfo recorded in newConnection. Exceptions from any step are swallowed.
            if (_listeners != null && _connInfoTable != null) {
                Thread t = new Thread(new ConnEventDispatcher(_listeners, (ConnInfo) _connInfoTable.get(pa), CONN_CLOSED_TYPE));
                t.start();
            }
        } catch (Exception ex) {}
    }
    /**
     * Notifies the connection manager that the dispatch has been completed
     * and that the connection may be dispatched again.
     */
    public void dispatchCompleted(ProtocolAdapter pa) {
        // Hands the adapter straight back to the dispatcher; nothing in this manager changes.
        _dispatcher.dispatch(pa);
    }

    /**
     * Chooses the least recently used adapter that has been idle for at least the idle limit, is
     * not in use and, under NIO, has no dispatch in flight. mostAged starts at now minus the limit
     * and then drops to each pick's lastUsed, so later picks must be at least as old. For example,
     * with a limit of 10000, now at 50000 and lastUsed values 35000, 30000 and 38000, the picks
     * are 35000 then 30000, and 38000 is skipped. With a limit of 0, any idle adapter qualifies.
     */
    public boolean detachAgedConnection() {
        long mostAged = SystemUtil.currentTimeMillis() - _connectionMaxIdle;
        ProtocolAdapter detachThis = null;
        boolean usingNio = usingNio();
        synchronized (this) {
            for (Enumeration e = _connections.elements(); e.hasMoreElements(); ) {
                ProtocolAdapter pa = (ProtocolAdapter) e.nextElement();
                int busyCount = 0;
                if (usingNio) busyCount = ((ConnectionNio) pa.getConnection()).getBusyCount();
                if (pa.lastUsed() <= mostAged && !pa.inUse() && busyCount == 0) {
                    detachThis = pa;
                    mostAged = pa.lastUsed();
                }
            }
            if (detachThis == null) return false;
        }
        // Closing happens outside the monitor. Removal from the list and dispatcher follows only
        // if close reports success, and that result goes back to newConnection.
        boolean closed = detachThis.close();
        if (closed) {
            synchronized (this) {
                if (_connections.removeElement(detachThis)) {
                    _dispatcher.removeConnection(detachThis);
                }
            }
        }
        return closed;
    }

    /**
     * Delivers one connection event to every listener, in array order, on the thread that runs it;
     * each listener must be a ConnEventListener.
     */
    class ConnEventDispatcher implements Runnable {
        private EventListener[] listeners;
        private ConnInfo info;
        private int type;
        ConnEventDispatcher(EventListener[] _listeners, ConnInfo _info, int _type) {
            listeners = _listeners;
            info = _info;
            type = _type;
        }
        public void run() {
            // Any type other than the two constants is ignored.
            switch (type) {
                case CONN_ESTABLISHED_TYPE: for (int i = 0; i < listeners.length; i++)
                    ((ConnEventListener) listeners[i]).conn_established(info);
                    break;
                case CONN_CLOSED_TYPE: for (int i = 0; i < listeners.length; i++)
                    ((ConnEventListener) listeners[i]).conn_closed(info);
                    break;
            }
        }
    }

    /**
     * Accept loop for the blocking transport; it runs until _exit is set and passes each accepted
     * adapter to newConnection.
     */
    class ListenerThread implements Runnable {
        private Listener _listener;
        private ORB _orb;
        ListenerThread(ORB orb, Listener listener) {
            _orb = orb;
            _listener = listener;
        }
        public void run() {
            while (!_exit) {
                try {
                    /* block until a connection is accepted */
                    if (!_shutdown) {
                        // A timeout of 0 blocks until a connection arrives or shutdown destroys
                        // the listener.
                        ProtocolAdapter pa = _listener.accept(0);
                        if (_orb.logLevel >= 6) {
                            _orb.logger().info("orb.new_connection",
                                    "A new connection has arrived {0}",
                                    new java.lang.Object[] {pa.toString()});
                        }
                        //
                        // Don't bother adding this connection. ORB is being shutdown.
                        //
                        if (_exit) return;
                        newConnection(pa);
                        pa = null;
                    } else {
                        break;
                    }
                } catch (SystemException ex) {
                    if (_shutdown == true) {
                        break;
                    }
                    if (_orb.debug) {
                        _orb.println("NormalAdapterListener caught exception: "
                                + ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Set once by shutdown; it guards against a repeated shutdown and makes newConnection drop
     * arrivals.
     */
    private boolean _shutdown = false;
    /**
     * Loop flag for the listener threads; SocketSCMnio sets it before the base shutdown runs.
     */
    protected boolean _exit = false;
    /**
     * Shared by the listener, the collector and management calls. Vector synchronizes each single
     * call, and the multi-step changes here also hold this manager's monitor.
     */
    protected Vector _connections = new Vector();
    /**
     * 0 means no limit; set through setConnectionMax.
     */
    private int _connectionMax; // default -- no max
    /**
     * Stored in milliseconds; 0 disables idle collection and the idle-timeout count.
     */
    private int _connectionMaxIdle; // default -- no idle
    private int _totalConnections;
    /**
     * EventQueue listeners for connection events, fetched once at construction; null means no
     * events are sent.
     */
    private EventListener[] _listeners;
    /**
     * Maps each adapter to its ConnInfo; created on the first connection that arrives while
     * listeners exist.
     */
    private UnGuardedHashtable _connInfoTable;
    /**
     * Static, so the id sequence is shared by all managers in the process.
     */
    private static int nextId = 0;
    private static final int CONN_ESTABLISHED_TYPE = 0;
    private static final int CONN_CLOSED_TYPE = 1;

    /**
     * Blocking variant: after the common setup, it starts a daemon accept thread on the inherited
     * listener.
     */
    SocketSCM(ORB orb, ServerEngine se, String transport) {
        this(orb, se, transport, false);
        //start listener thread
        Thread t = new DaemonThread(new ListenerThread(_orb, _listener),
                "SocketListener se=" + se.getName() +
                        " scm=" + transport);
        t.start();
    }
    /**
     * Common setup used by both variants. The NIO subclass calls it directly, so no blocking
     * accept thread is started for it.
     */
    SocketSCM(ORB orb, ServerEngine se, String transport, boolean usenio) {
        super(orb, se, transport, usenio);
        PropertyManager pm = orb.getPropertyManager();
        // Property names are scoped by engine and transport; for example, engine iiop_tp with
        // transport listener gives vbroker.se.iiop_tp.scm.listener.manager.connectionMax. Both are
        // registered with a default of 0.
        String PREFIX = "vbroker.se." + se.getName() + ".scm." + transport +
                ".manager.";
        pm.registerOwner(this, PREFIX + "connectionMax", (short) 0);
        pm.registerOwner(this, PREFIX + "connectionMaxIdle", (short) 0);
        // Registration lets the ORB's garbage collector invoke collect on this manager.
        _orb.garbageCollector().addCollectable(this);
        EventQueueManager manager =
                (EventQueueManager) _orb.interceptorManager().get_manager("EventQueue");
        // A null result turns off the event path in newConnection and removeConnection.
        _listeners = manager.get_listeners(EventType.CONN_EVENT_TYPE);
    }
    /**
     * Return true if shutdown or shuttingdown.
     */
    public boolean exit() {
        return _exit;
    }
    protected boolean usingNio() {
        return false;
    }
    /**
     * Only the first call proceeds, because the flag test and set share the monitor. The listener
     * is destroyed before open adapters are closed and before the dispatcher is shut down.
     * Afterwards currentDispatcher and currentListener return null.
     */
    public void shutdown() {
        synchronized (this) {
            // if shutdown all ready called,,, don't do it again.
            if (_shutdown) return;
            _shutdown = _exit = true;
        }
        // When the HPJDKBug property is set, unblock a blocked accept
        // by connecting once to the listening port.
        if (System.getProperty("HPJDKBug") != null) {
            try {
                Socket sock = new Socket("127.0.0.1", ((SocketListener) (_listener)).getSocket().getLocalPort());
                sock.close();
            } catch (IOException e) {
                // ignore this.
            } catch (ClassCastException e) {
                // ignore this; the listener is not a SocketListener.
            }
        }
        // destroy the listener
        _listener.destroy();
        // close open connections
        close_PAs();
        // shutdown the dispatcher...
        _dispatcher.shutdown();
        // dereference
        _dispatcher = null;
        _listener = null;
        // Wakes any thread waiting on this manager's monitor.
        synchronized (this) {
            //Notify any threads waiting to be released.
            notifyAll();
        }
    }
    /**
     * Repeats passes until _connections is empty, so it depends on close leading to each adapter's
     * removal; each pass works on a copy of the vector.
     */
    protected void close_PAs() {
        // loop until all connections are closed. -- cannot loop on enumeration since some
        // connections are removed from list after close and will cause hung loop.
        while (_connections.size() > 0) {
            // clone list of PAs as they may be deleted, while iterating.
            for (Enumeration e = ((Vector) _connections.clone()).elements();
                 e.hasMoreElements(); ) {
                ProtocolAdapter pa = (ProtocolAdapter) e.nextElement();
                // may be waiting for a request... notify
                try {
                    // Wakes a ServerProtocolAdapter that may be blocked on its Monitor; other
                    // adapter types are only closed.
                    java.lang.Object mon = ((ServerProtocolAdapter) pa).Monitor;
                    synchronized (mon) {
                        mon.notify();
                    }
                } catch (ClassCastException ex) {}
                pa.close();
            }
        }
    }
    protected void usingNio(boolean value) {
        _usingNio = value;
    }
    /**
     * Converts back to whole seconds by integer division.
     */
    public int getConnectionMaxIdle() {
        return (_connectionMaxIdle / 1000);
    }
    /**
     * Enumerates the live vector, not a snapshot.
     */
    public Enumeration connections() {
        return _connections.elements();
    }
    /**
     * Given in seconds and stored in milliseconds, so 30 becomes 30000. A negative value raises
     * INITIALIZE, and 0 disables idle collection.
     */
    public void setConnectionMaxIdle(int maxIdle) {
        if (maxIdle < 0)
            throw new INITIALIZE(
                    "Invalid negative ConnectionMaxIdle value for Socket connection manager");
        _connectionMaxIdle = maxIdle * 1000;
    }
    public int getConnectionMax() {
        return _connectionMax;
    }
    /**
     * 0 means unlimited; negative values raise INITIALIZE.
     */
    public void setConnectionMax(int max) {
        if (max < 0)
            throw new INITIALIZE(
                    "Invalid negative ConnectionMax value for Socket connection manager");
        _connectionMax = max;
    }
    public int threadsAllocated() {
        return _dispatcher.threadsAllocated();
    }
    public int connectionCount() {
        return(_connections.size());
    }
    public int connectionTotal() {
        return(_totalConnections);
    }
    /**
     * An adapter whose Connection object is already held, compared by identity, is ignored.
     * Otherwise it goes through the full newConnection checks, and the reentrant monitor allows
     * the nested synchronized call.
     */
    public synchronized void addConnection(ProtocolAdapter pa) {
        // check if the connection already exists
        com.mivotro.vbroker.ProtocolEngine.Connection conn = pa.getConnection();
        int size = _connections.size();
        for (int i = 0; i < size; i++) {
            if ((((ProtocolAdapter) _connections.elementAt(i)).getConnection())
                    == conn) {
                if (_orb.debug) _orb.println("Found active incoming " +
                        "connection: " + conn);
                // already exists; do nothing
                return;
            }
        }
        // doesn't exist, must add new connection
        if (_orb.debug) _orb.println("Adding to active incoming " +
                "connections: " + conn);
        newConnection(pa);
    }
    public RequestDispatcher currentDispatcher() {
        return _dispatcher;
    }
    public Listener currentListener() {
        return _listener;
    }
    public int inUseConnections() {
        int count = 0;
        for (int i = 0; i < _connections.size(); i++)
            if (((ProtocolAdapter) _connections.elementAt(i)).inUse())
                count++;
        return count;
    }
    /**
     * Together with inUseConnections, this covers every listed adapter.
     */
    public int idleConnections() {
        int count = 0;
        for (int i = 0; i < _connections.size(); i++)
            if (!((ProtocolAdapter) _connections.elementAt(i)).inUse())
                count++;
        return count;
    }
    /**
     * Counts adapters past the idle limit that are not in use; returns 0 when the limit is 0.
     */
    public int idledTimeoutConnections() {
        if (_connectionMaxIdle == 0) return 0;
        long now = SystemUtil.currentTimeMillis();
        int count = 0;
        for (int i = 0; i < _connections.size(); i++) {
            ProtocolAdapter pa = (ProtocolAdapter) _connections.elementAt(i);
            if (now - pa.lastUsed() >= _connectionMaxIdle) {
                if (!pa.inUse()) count++;
            }
        }
        return count;
    }
    /**
     * Thread counts come from the dispatcher; this manager keeps none itself.
     */
    public int inUseThreads() {
        return _dispatcher.inUseThreads();
    }
    public int idleThreads() {
        return _dispatcher.idleThreads();
    }
    public int idledTimeoutThreads() {
        return _dispatcher.idledTimeoutThreads();
    }
    private boolean _usingNio = false;
}
