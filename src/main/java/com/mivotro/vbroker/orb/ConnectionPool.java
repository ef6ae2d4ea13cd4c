/*
 * Keeps outgoing client connections keyed by bid. It reuses the connection already mapped to a bid
 * and otherwise opens one through the bid. A per-bid ConnectionLock in _connLocks serializes opens
 * for the same bid, so a thread that waited can then find the first thread's connection in
 * _connections. When vbroker.orb.client.connMax is above 1 and bids are MultiConnBid, several
 * connections per target are kept under different slot indexes. The garbage collector calls
 * collect to close long-idle connections, a non-zero connectionMax bounds the pool by closing the
 * oldest idle one, and shutdown closes everything and wakes waiting threads.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MultiConnBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.SystemUtil;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.TIMEOUT;

public class ConnectionPool
        implements ClientConnectionManager, GarbageCollector.Collectable {
    protected ORB _orb;

    /**
     * Milliseconds; 0 disables idle closing and makes both idle counts return 0.
     */
    protected int _connectionMaxIdle;

    protected boolean _waitForCompletion;

    protected String _prefix;

    protected boolean _disableAsynchBid;

    /**
     * Number of connection slots per target in multi-connection mode.
     */
    protected int _maxConns = 1;

    /**
     * Reference count above which selectConnection leaves slot 0 for another slot.
     */
    protected int _refCountLimit;

    protected boolean _multiConnMode = false;

    /**
     * Rotating slot counter, advanced only while connect holds the pool monitor.
     */
    private int _rndm_index = 0;

    /**
     * Set by the first connect; that first bid alone decides whether multi-connection mode
     * survives.
     */
    private boolean _checkedMultiConnMode = false;

    /**
     * 0 means no limit on the number of active connections.
     */
    protected int _connectionMax = 0;

    protected UnGuardedHashtable _connections = new UnGuardedHashtable();

    protected UnGuardedHashtable _cachedConnections = new UnGuardedHashtable();

    /**
     * Per-bid locks for connection opening, guarded by synchronizing on this table itself.
     */
    public UnGuardedHashtable _connLocks = new UnGuardedHashtable();

    public ConnectionPool(ORB orb, String prefix) {
        _orb = orb;

        PropertyManager propMgr = _orb.getPropertyManager();
        propMgr.registerObserver(this, prefix + "connectionMax");
        propMgr.registerObserver(this, prefix + "connectionMaxIdle");

        // This dotted form is what bid.connect receives; the property names above use the bare
        // prefix.
        _prefix = prefix + ".connection.";

        _disableAsynchBid = propMgr.getBoolean(
                "vbroker.orb.disableAsyncBids",
                false);
        _maxConns = propMgr.getInt(
                "vbroker.orb.client.connMax",
                1);
        _refCountLimit = propMgr.getInt(
                "vbroker.orb.client.refCountLimit",
                2);

        _waitForCompletion = propMgr.getBoolean(prefix + "waitForCompletion",
                false);

        // Can still be switched off by the first connect if its bid is not a MultiConnBid.
        if (_maxConns > 1)
            _multiConnMode = true;

        orb.garbageCollector().addCollectable(this);
    }

    public int getConnectionMax() {
        return _connectionMax;
    }

    public void setConnectionMax(int max) {
        _connectionMax = max;
    }

    public int getConnectionMaxIdle() {
        return _connectionMaxIdle / 1000;
    }

    public void setConnectionMaxIdle(int seconds) {
        _connectionMaxIdle = seconds * 1000;
    }

    public Enumeration activeConnections() {
        return _connections.elements();
    }

    public Enumeration idleConnections() {
        return _cachedConnections.elements();
    }

    public synchronized void collect(long currentTimeMillis) {
        if (_connectionMaxIdle == 0) {
            return;
        }

        for (Enumeration e = _connections.elements(); e.hasMoreElements();) {
            ProtocolConnection conn = (ProtocolConnection) e.nextElement();
            // For example, with a 30000 ms limit, a connection last used at 1000 is closed at
            // 32000 (31000 > 30000), but only if it is not in use.
            if (((currentTimeMillis - conn.lastUsed()) > _connectionMaxIdle) && !conn.inUse()) {
                //
                //should we lock on the connection object before
                // closing it?
                //
                if (_orb.debug) {
                    _orb.println("Closing idle connection : " + conn);
                }
                // Removes by the connection's own bid, which is expected to be its key in the map.
                _connections.remove(conn.getBid());
                conn.close();
            }
        }
    }

    private final void closeOldestConnection() {
        ProtocolConnection oldest = null;
        UnGuardedVector oldestBids = new UnGuardedVector();
        Object olderBid = null;
        UnGuardedHashtable conns = _connections;

        Enumeration e = conns.entries();
        long currentTimeMillis = SystemUtil.currentTimeMillis();

        while (e.hasMoreElements()) {
            UnGuardedHashtable.HashtableEntry entry =
                    (UnGuardedHashtable.HashtableEntry) e.nextElement();
            ProtocolConnection conn = (ProtocolConnection) entry.value();

            // currentTimeMillis becomes the running minimum; bids with lastUsed equal to it are
            // gathered, and the list restarts when a strictly older one appears. For example, now
            // 500, A at 200, B at 100: after A the list is [A], after B it is [B].
            if (!conn.inUse() && (conn.lastUsed() <= currentTimeMillis)) {
                if (conn.lastUsed() < currentTimeMillis) {
                    currentTimeMillis = conn.lastUsed();
                    oldest = conn;
                    oldestBids.removeAllElements();
                }

                oldestBids.addElement(entry.key());
            }
        }

        // Raised when no idle connection was used strictly before now, for instance when every
        // connection is busy.
        if (oldest == null) {
            throw new NO_RESOURCES("Too many connections in use");
        }

        for (int i = 0, n = oldestBids.size(); i < n; i++) {
            // Each gathered bid must map to the single oldest connection; a different connection
            // tied at the same lastUsed raises INTERNAL.
            if (conns.remove(oldestBids.elementAt(i)) != oldest) {
                throw new INTERNAL("Error detecting oldest connection");
            }
        }

        oldest.close();
    }

    private final boolean exclusiveConnection(org.omg.CORBA.Object target) {
        try {

            // Any failure, such as no policy or one that fails the cast, counts as not exclusive.
            org.omg.CORBA.Policy p = target._get_policy(1447645984);
            if (((ExclusiveConnectionPolicy) p).value()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    protected ProtocolConnection connect(ManagedClientEngineBid bid, ProtocolConnection managedConnection,
                                         long timeout) {
        ProtocolConnection conn = null;
        long connTimeout = timeout;

        // Exclusive targets bypass the pool: each call opens a new connection that is never
        // recorded and takes no lock.
        if ((bid.target() != null) && exclusiveConnection(bid.target())) {
            conn = bid.connect(_prefix, timeout);
            if (_orb.logLevel >= 5) {
                _orb.logger().notice("orb.new_conn", "Created a new outgoing connection: {0}",
                        new Object[]{conn.toString()});
            }

            return conn;
        }

        // A timeout of 0 means waiting without limit; other values are in 100-nanosecond units.
        boolean timeOutWanting = timeout != 0;

        // Registered before waiting, so the release in finally always balances the count, even if
        // waiting fails.
        ConnectionLock connLock = initConnectionLock(bid);

        try {
            try {
                // A timed-out wait surfaces to callers as COMM_FAILURE; the shutdown BAD_INV_ORDER
                // passes through unchanged.
                connTimeout = getConnectionLock(connLock, timeout, timeOutWanting);
            } catch (org.omg.CORBA.TIMEOUT e) {
                throw new COMM_FAILURE(e.toString());
            }

            if (timeOutWanting && _orb.logLevel >= 7) {
                // For example, connTimeout 50000000 logs as 5000 milliseconds.
                _orb.logger().debug("orb.new_conn", new Object[]{"Time available to open connection is " + (connTimeout / 10000) + " milliseconds."});
            }

            // The multi-connection check is done only once.
            synchronized (this) {
                if (!_checkedMultiConnMode) {
                    _checkedMultiConnMode = true;
                    if (!(bid instanceof MultiConnBid)) {
                        _multiConnMode = false;
                    }
                }

                // selectConnection also sets the bid's slot index, and the bid keeps it for the
                // put further down.
                if (_multiConnMode)
                    conn = selectConnection(bid);
                else
                    conn = (ProtocolConnection) _connections.get(bid);

                if (conn != null) {
                    if (_orb.debug) {
                        String connIndxStr = "";
                        if (_multiConnMode)
                            connIndxStr = ", index=" + ((MultiConnBid) bid).getMultiConnIndex();

                        _orb.println("Found active connection: " + conn + connIndxStr);
                    }

                    //if the bid has a managedConnection then we are
                    // not interested in
                    //reusing existing connection.
                    if (managedConnection == null)
                        conn.duplicate();

                    return conn;
                }

                // Checked under the pool monitor; a NO_RESOURCES from closeOldestConnection
                // propagates, and the finally block still frees the lock.
                if ((_connectionMax != 0) && (_connections.size() >= _connectionMax)) {
                    closeOldestConnection();
                }
            }

            // Opening happens outside the pool monitor, so a slow connect blocks only threads
            // waiting on this bid's ConnectionLock.
            if (managedConnection == null) {
                conn = bid.connect(_prefix, connTimeout);
                if (_orb.logLevel >= 5) {
                    _orb.logger().notice("orb.new_conn", "Created a new outgoing connection: {0}",
                            new Object[]{conn.toString()});
                }
            } else {
                conn = managedConnection;
            }

            synchronized (this) {
                if (_orb.debug) {
                    _orb.println("Adding to active connections: " + conn);
                }

                // Replaces any earlier entry for an equal bid.
                _connections.put(bid, conn);

                return conn;
            }
        } finally {
            // release lock on success and exception.
            releaseConnectionLock(connLock, bid, conn);
        }
    }

    public ProtocolConnection connect(ManagedClientEngineBid bid,
                                      long timeout) {
        return connect(bid, null, timeout);
    }

    public ProtocolConnection use(ManagedClientEngineBid bid,
                                  ProtocolConnection conn) {
        // Registers a supplied connection without a time limit; if the bid already has one, that
        // existing connection is returned instead, without duplicate().
        return connect(bid, conn, 0);
    }

    public void duplicate(ProtocolConnection conn) {
    }

    public void release(ProtocolConnection conn) {
    }

    /**
     * Drops every key that maps to this connection but does not close it.
     */
    public synchronized void destroy(ProtocolConnection conn) {
        for (Enumeration e = _connections.entries(); e.hasMoreElements();) {
            UnGuardedHashtable.HashtableEntry entry =
                    (UnGuardedHashtable.HashtableEntry) e.nextElement();

            if (entry.value() == conn) {
                _connections.remove(entry.key());
            }
        }
    }

    /**
     * Not synchronized. With waitForCompletion it polls every 500 ms until no connection is in
     * use; otherwise it makes a single pass.
     */
    public void shutdown() {
        while (true) {
            int inUse = 0;

            // close all connections, except those still in use when
            // waiting for completion.
            for (Enumeration e = _connections.entries();
                 e.hasMoreElements();) {
                UnGuardedHashtable.HashtableEntry entry =
                        (UnGuardedHashtable.HashtableEntry) e.nextElement();
                ProtocolConnection conn =
                        (ProtocolConnection) entry.value();

                if (_waitForCompletion && conn.inUse()) {
                    inUse++;
                } else {
                    conn.close();
                    _connections.remove(entry.key());
                }
            }

            if (inUse < 1) {
                break;
            }

            //even if one connection is still inUse, retry in
            // 0.5 secs
            try {
                Thread.currentThread();
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }

        // if any thread is waiting on the monitor, stop them..
        Object lock = null;
        Enumeration e = null;

        // Only the enumeration is taken under the table lock; each notifyAll then happens without
        // holding it, keeping the two monitors apart.
        synchronized (_connLocks) {
            e = _connLocks.elements();
        }

        while (e.hasMoreElements()) {
            lock = e.nextElement();
            synchronized (lock) {
                // Woken waiters loop in getConnectionLock and throw BAD_INV_ORDER once the ORB's
                // shutdown flag is set.
                lock.notifyAll();
            }
        }
    }

    private ConnectionLock initConnectionLock(ManagedClientEngineBid bid) {
        ConnectionLock connLock = null;
        Object lockHolder = null;

        synchronized (_connLocks) {
            lockHolder = _connLocks.get(bid);

            // remember connecting bid.
            if (lockHolder == null) {
                connLock = new ConnectionLock(); // new ConnectionLock
                _connLocks.put(bid, connLock);
            } else {
                connLock = (ConnectionLock) lockHolder;
            }
            // count the number of waiting bids and release the entry only
            // when the last one is done.
            connLock.count++;
        }

        return connLock;
    }

    private void releaseConnectionLock(ConnectionLock connLock,
                                       ManagedClientEngineBid bid,
                                       ProtocolConnection conn) {
        // The monitor order here is connLock, then _connLocks; the other methods take _connLocks
        // alone, so no cycle forms.
        synchronized (connLock) {
            // release lock on success or exception.
            synchronized (_connLocks) {
                if (--connLock.count == 0) {
                    _connLocks.remove(bid);
                }
            }

            // Only the thread that acquired the lock frees it; a thread that timed out before
            // acquiring only drops the count.
            if (connLock.holderThread == Thread.currentThread()) {
                connLock.FREE = true;
                connLock.holderThread = null;
                // notify wakes a single waiter, so ownership passes from thread to thread one at a
                // time.
                connLock.notify();  // notify waiting threads.
            }
        }
    }

    /**
     * Returns the timeout still left after waiting, in the same 100-nanosecond units, so the
     * caller can pass it on to bid.connect.
     */
    private long getConnectionLock(ConnectionLock connLock, long timeout, boolean timeOutWanting) {
        long connTimeout = timeout;
        boolean timeHasPassed = false;
        long passedTime = 0;

        // BEWARE of circular monitors....
        synchronized (connLock) {
            while (true) {
                if (_orb._shutDownCalled) {
                    throw new BAD_INV_ORDER("ORB is shutting down. ",
                            1330446340,
                            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                }
                // Check the timeOut... See if time is left at all.
                if (timeOutWanting && (connTimeout < 10000)) {
                    if (_orb.debug) {
                        _orb.logger().debug("orb.new_conn", new Object[]{"Connection could not be opened. Timed out"});
                    }
                    throw new org.omg.CORBA.TIMEOUT("Connection Timed out",
                            1330446336,
                            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                }

                if (!connLock.FREE) {
                    // The current holder re-entering gets through without waiting.
                    if (connLock.holderThread == Thread.currentThread()) {
                        break;
                    }

                    // ok, make a note of time when doing a wait...
                    if (timeOutWanting) {
                        timeHasPassed = true;
                        passedTime = SystemUtil.currentTimeMillis();
                    }

                    try {
                        // the timeout is in 100-nanosecond units and Object.wait() takes millis
                        if (timeOutWanting) {
                            connLock.wait(connTimeout / 10000);
                        } else {
                            connLock.wait();
                        }
                    } catch (InterruptedException ex) {
                    }
                }

                // update and adjust the connTimeout value.
                if (timeOutWanting && timeHasPassed) {
                    // ok, make a note of time when back from wait().
                    connTimeout -= ((SystemUtil.currentTimeMillis() - passedTime) * 10000);
                    timeHasPassed = false;
                    if (connTimeout < 10000) {
                        if (_orb.debug) {
                            _orb.logger().debug("orb.new_conn", new Object[]{"Connection could not be opened. Timed out"});
                        }
                        throw new org.omg.CORBA.TIMEOUT("Connection Timed out",
                                1330446336,
                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                    }
                }

                // If the lock is still taken after a wakeup, whether from a timeout, another
                // thread winning, or a spurious return, the loop checks again.
                if (connLock.FREE) {
                    connLock.FREE = false;
                    connLock.holderThread = Thread.currentThread();
                    break;
                }
            }
        }

        return connTimeout;
    }

    public int activeConnectionCount() {
        return _connections.size();
    }

    public int cachedConnectionCount() {
        return _cachedConnections.size();
    }

    public int inUseConnectionCount() {
        Enumeration e = _connections.elements();
        int count = 0;
        while (e.hasMoreElements()) {
            ProtocolConnection conn = (ProtocolConnection) e.nextElement();

            if (conn.inUse()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Sums cached connections and active connections that are not in use.
     */
    public int idleConnectionCount() {
        if (_connectionMaxIdle == 0) {
            return 0;
        }
        Enumeration e = _connections.elements();
        int count = _cachedConnections.size();

        while (e.hasMoreElements()) {
            ProtocolConnection conn = (ProtocolConnection) e.nextElement();

            if (!conn.inUse()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts active connections that are not in use and past the idle limit, plus cached
     * connections past it whatever their use.
     */
    public int idledTimeoutConnectionCount() {
        if (_connectionMaxIdle == 0) {
            return 0;
        }
        Enumeration e = _connections.elements();
        int count = 0;

        long currentTimeMillis = SystemUtil.currentTimeMillis();
        while (e.hasMoreElements()) {
            ProtocolConnection conn = (ProtocolConnection) e.nextElement();

            if (!conn.inUse()
                    && (currentTimeMillis - conn.lastUsed()) > _connectionMaxIdle) {
                count++;
            }
        }
        e = _cachedConnections.elements();
        currentTimeMillis = SystemUtil.currentTimeMillis();

        while (e.hasMoreElements()) {
            ProtocolConnection conn = (ProtocolConnection) e.nextElement();

            if ((currentTimeMillis - conn.lastUsed()) > _connectionMaxIdle) {
                count++;
            }
        }

        return count;
    }

    protected ProtocolConnection selectConnection(ManagedClientEngineBid bid) {
        ProtocolConnection conn = getConnection(0, bid);

        // Once slot 0 has more users than the limit, the next slot in rotation is tried: with
        // _maxConns 3 and _rndm_index 0 that is 1 % 3 = 1, then 2, then 0. An empty slot returns
        // null, and connect then opens a connection for it.
        if (conn != null &&
                conn.refCount() > _refCountLimit) {
            return getConnection(++_rndm_index % _maxConns, bid);
        } else
            return conn;
    }

    /**
     * Changes the bid's slot index before the lookup, so the lookup key depends on that index.
     */
    ProtocolConnection getConnection(int index, ManagedClientEngineBid bid) {
        ((MultiConnBid) bid).setMultiConnIndex(index);

        return (ProtocolConnection) _connections.get(bid);
    }
}
