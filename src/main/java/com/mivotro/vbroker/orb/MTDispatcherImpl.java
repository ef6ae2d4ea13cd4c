/*
 * Gives each protocol adapter its own receive thread, which reads messages and hands them to the
 * ORB's main thread. dispatch adds the adapter to the ORB's list under _mtMonitor and starts the
 * thread. The thread flags work on the adapter, raises the ORB's pending count and wakes waiters
 * on the ORB, then blocks on the adapter's monitor while the flag stays set. Thread counts come
 * from the connection manager, and addConnection and removeConnection do nothing here.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.util.DaemonThread;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;

public class MTDispatcherImpl implements RequestDispatcher {

    private ORB _orb;
    private ServerConnectionManager _manager;
    private String _engineName = null;
    private String _scmName = "";
    private String _tName = "VBJ MainThread worker";
    private long _tId = 0;

    public MTDispatcherImpl(ORB orb,
                            ServerConnectionManager mgr) {
        _orb = orb;
        _manager = mgr;
        _engineName = _manager.getEngine().getName();
        _scmName = _manager.getName();
    }

    public ThreadLocal tls() {
        return ServerThreadInfo.instance(_orb);
    }

    public synchronized void addConnection(ProtocolAdapter pa) {
    }

    public synchronized void removeConnection(ProtocolAdapter pa) {
    }

    public int threadsAllocated() {
        return _manager.connectionCount();
    }

    public int inUseThreads() {
        return _manager.inUseConnections();
    }

    public int idleThreads() {
        return _manager.idleConnections();
    }

    public int idledTimeoutThreads() {
        return 0;
    }

    public void dispatch(ProtocolAdapter pa) {
        MTReceiveThread recT = new MTReceiveThread(this, pa);
        synchronized (_orb._mtMonitor) {
            _orb._mtProtocolAdapters.addElement(pa);
        }
        recT.start();

    }

    public void readCompleted(ProtocolAdapter pa) {
        // nothing to do
    }

    final static class MTReceiveThread extends DaemonThread {

        private ProtocolAdapter _pa;
        private Object _mon; // don't use _pa.Monitor directly
        private final MTDispatcherImpl dispatcher;

        public MTReceiveThread(MTDispatcherImpl dispatcher, ProtocolAdapter pa) {
            this.dispatcher = dispatcher;
            // Only when the engine name is non-null are the counter, the engine name and the
            // manager name appended, and only then does _tId advance. For example, engine E and
            // manager M name the first thread VBJ MainThread worker0EM.
            String threadName =
                dispatcher._engineName == null ?
                dispatcher._tName : dispatcher._tName + ""
                                    + dispatcher._tId++ + "" + dispatcher._engineName + "" + dispatcher._scmName;
            setName(threadName);
            _pa = pa;
            // The monitor is read from the adapter cast to ServerProtocolAdapter, so any other
            // adapter type fails when the thread is built.
            _mon = ((ServerProtocolAdapter)_pa).Monitor;
        }

        public void run() {
            ServerThreadInfo info = ServerThreadInfo.instance(dispatcher._orb);
            ((ServerThreadInfo)info).setSCManager(dispatcher._manager);
            try {
                for (;;) {
                    Message msg = _pa.readMessage(info);

                    // Shutdown is checked after each read and again under _mon. The BAD_INV_ORDER
                    // is caught below, which ends the thread.
                    if (dispatcher._orb._shutDownCalled)
                        throw new BAD_INV_ORDER("ORB has shutdown already",
                                                1330446340,
                                                CompletionStatus.COMPLETED_NO);
                    // The work flag and pending count change under _mtMonitor, nested inside the
                    // ORB lock that notifyAll needs in order to wake threads waiting on the ORB.
                    synchronized (dispatcher._orb) {
                        synchronized (dispatcher._orb._mtMonitor) {
                            _pa.setWorkAvailable(true, msg, info);
                            // let main thread know there is work to be done
                            dispatcher._orb._mtWorkPendingCount++;
                        }
                        dispatcher._orb.notifyAll();
                    }

                    synchronized (_mon) {
                        if (dispatcher._orb._shutDownCalled)
                            throw new BAD_INV_ORDER("ORB has shutdown already",
                                                    1330446340,
                                                    CompletionStatus.COMPLETED_NO);
                        // Waiting only while the flag is still set keeps the thread from blocking
                        // when the message was taken before this thread got _mon.
                        if (_pa.isWorkAvailable()) {
                            _mon.wait();
                        }
                    }

                }
            } catch (Throwable e) {
                // Any failure, including a failed read, removes the adapter from the ORB list and
                // from the manager. An Error is rethrown, and anything else ends the thread
                // quietly.
                synchronized (dispatcher._orb._mtMonitor) {
                    dispatcher._orb._mtProtocolAdapters.removeElement(_pa);
                }
                dispatcher._manager.removeConnection(_pa);
                if (e instanceof Error)
                    throw (Error)e;
                else
                    return;
            }
        }
    }

    public void shutdown() {
        _orb = null;
        _manager = null;
    }

}
