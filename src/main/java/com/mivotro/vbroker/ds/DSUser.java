/*
 * Connects the ORB to a directory agent over UDP so that local objects and POAs are published
 * under several name keys, references can be looked up by name, and failed references can be
 * rebound. The constructor reads its properties, installs this object as bind interceptor, POA
 * life-cycle interceptor and registrar, then binds a UDP socket and starts a receiver thread and a
 * liveness thread. Request/reply traffic goes through invoke and doInvoke: a datagram is resent
 * with growing waits until a handler registered with the receiver thread sees a reply with a
 * matching message number. Connection state (_connected, _agentAddr, _clientAddr) is shared by all
 * these threads. When the agent is lost, reconnect logs in again and replays recorded activations,
 * POAs and triggers; set queries instead use a short TCP connection to each agent's client
 * handler.
 */
package com.mivotro.vbroker.ds;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.activationImpl.RefreshImplementation;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.LocatorProfile;
import com.mivotro.vbroker.orb.LocatorProfileBodyValue;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.Registrar;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.orb.TransientId;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.SystemUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public class DSUser extends PseudoObject
        implements Registrar, BindInterceptor, POALifeCycleInterceptor {

    /**
     * doInvoke gives up with COMM_FAILURE after this many unanswered sends; with no back-off the
     * waits add up to 500+1000+2000+4000+8000 = 15500 ms.
     */
    static final int TOTAL_SENDS_PER_INVOCATION = 5;

    // minimum delay between successive attempts to send a UDP pkt.
    // The wait doubles after each send: 500, 1000, 2000, 4000, then
    // 8000 ms (further scaled by the back-off factor once connected).
    static final int MIN_DELAY_BETWEEN_SENDS = 500;

    /**
     * Joins host, type id, instance or oid into the name keys that are registered and looked up,
     * e.g. host "h", type "IDL:A:1.0", oid "k" gives "h_IDL:A:1.0_k".
     */
    static final String DELIM = "_";

    /**
     * setPort falls back to this when the port property is 0.
     */
    static final int DEFAULT_OSAGENT_PORT = 14000;

    /**
     * Size of the fresh receive buffer for each datagram; DatagramSocket.receive cuts a longer
     * datagram to this length.
     */
    static final int MAX_PACKET_LENGTH = 8192;

    //------------------- nested class AreYouAlive -----------------//
    static final class AreYouAlive extends Thread {
        /**
         * Owning DSUser, whose connection this thread probes and whose connected flag it clears
         * when a probe fails.
         */
        private final DSUser user;

        /**
         * Runs as a daemon so it doesn't keep the JVM alive; if the security manager refuses, the
         * thread keeps its default name and daemon status.
         */
        AreYouAlive(DSUser user) {
            this.user = user;
            try {
                setDaemon(true);
                setName("AreYouAlive");
            }
            catch (SecurityException ex) {
            }
        }

        /**
         * While connected, waits _keepAliveTimer seconds (default 120, so 120000 ms); while
         * disconnected, 30000 ms. A timer of 0 gives wait(0), which Object.wait treats as waiting
         * until notified or interrupted.
         */
        public int delay() {
            if (user.connected()) {
                return user._keepAliveTimer * 1000;
            }
            else {
                if (user.debug) {
                    System.out.println("Disconnected from OSAgent...will attempt reconnect every 30 seconds");
                }
                return 30 * 1000;
            }
        }

        /**
         * Sends request type 2 through invoke, which first reconnects if disconnected. A non-ok
         * reply or a reply type other than 4 becomes INTERNAL, so the same catch handles it as a
         * failed reconnect or timeout would, by marking the user disconnected. It always returns
         * true.
         */
        public boolean fire() {
            try {
                DSReply reply = user.invoke(new DSRequest(2, null));
                if (!reply.ok() || reply.replyType() != 4) {
                    throw new INTERNAL();
                }
            }
            catch (SystemException ex) {
                if (user.debug) {
                    ex.printStackTrace();
                }
                user.connected(false);
            }
            return true;
        }

        /**
         * Runs until shutdown: waits on its own monitor for delay() and then probes.
         * DSUser.shutdown sets _shutdownInProgress before interrupting, so the
         * InterruptedException ends the loop; an interrupt at any other time is only logged.
         * Because the first delay() runs while still disconnected, the first probe comes after 30
         * s and performs the first login.
         */
        public void run() {
            while (true) {
                try {
                    synchronized (this) {
                        wait(delay());
                    }
                    fire();
                }
                catch (Exception ex) {
                    if (user._shutdownInProgress) {
                        return;
                    }
                    if (user.debug) {
                        System.out.println("AreYouAlive caught an exception: " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    //---------------- nested class DatagramThread -----------------//
    static final class DatagramThread extends Thread {
        /**
         * Same socket DSUser sends from, so replies to its requests come back through this
         * thread's receive loop.
         */
        private DatagramSocket _socket;
        /**
         * MessageHandlers that every decoded datagram is passed to, in registration order.
         */
        private Vector _handlers;
        private final DSUser user;

        DatagramThread(DSUser user, DatagramSocket socket) {
            this.user = user;
            _handlers = new Vector();
            _socket = socket;
        }

        /**
         * Vector.addElement locks the vector, the same monitor the dispatch loop in run holds, so
         * registering waits until any dispatch in progress ends. A handler added twice is called
         * twice per packet.
         */
        public void registerHandler(MessageHandler handler) {
            _handlers.addElement(handler);
        }

        public void unregisterHandler(MessageHandler handler) {
            _handlers.removeElement(handler);
        }

        /**
         * Each datagram gets a fresh buffer, is decoded by IStream into a DSResource and handed to
         * every handler along with the sender's address and port. Handlers run on this thread
         * while the vector is locked, so a handler that blocks delays all later packets. A decode
         * or handler exception is logged and the loop goes on, unless shutdown has begun.
         */
        public void run() {
            DatagramPacket pkt;
            byte[] buf;
            DSResource res;
            InetAddress addr;
            int port;

            for (; ; ) {
                try {
                    buf = new byte[MAX_PACKET_LENGTH];
                    pkt = new DatagramPacket(buf, buf.length);
                    _socket.receive(pkt);

                    // Set by shutdown before it wakes the socket, so the wake-up datagram is
                    // dropped without being decoded.
                    if (user._specialShutdown) {
                        break;
                    }

                    res = new IStream(pkt).read_Resource();
                    addr = pkt.getAddress();
                    port = pkt.getPort();
                    synchronized (_handlers) {
                        Enumeration enm = _handlers.elements();
                        if (user.debug) {
                            System.out.println("Received message: " + res);
                        }
                        while (enm.hasMoreElements()) {
                            ((MessageHandler) enm.nextElement()).
                                    handle(res, addr, port);
                        }
                    }
                }
                catch (Exception ex) {
                    // After a socket close or an interrupt during shutdown, receive throws, and
                    // this check ends the thread rather than looping on a dead socket.
                    if (user._shutdownInProgress) {
                        break;
                    }
                    if (user.debug) {
                        System.out.println("DatagramThread caught an exception: " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Picks the way to unblock receive from os.name: a name containing "Win" closes the
         * socket, a name containing "HP" or "Linux" sends a datagram to the socket's own local
         * address and port, and any other name interrupts the thread. A failed send of that
         * datagram is ignored.
         */
        public void shutdown() {
            if (user.debug) {
                System.out.println("DatagramThread.shutdown called");
            }

            String osname = System.getProperty("os.name");
            if (osname.indexOf("Win") >= 0) {
                if (user.debug) {
                    System.out.println("shutdown socket by calling close");
                }
                user._specialShutdown = true;
                _socket.close();
            }
            else if (osname.indexOf("HP") >= 0 || osname.indexOf("Linux") >= 0) {
                if (user.debug) {
                    System.out.println("shutdown socket by sending a dump packet");
                }
                user._specialShutdown = true;
                byte[] stopmsg = "shutdown".getBytes();
                DatagramPacket pkt = new DatagramPacket(stopmsg, stopmsg.length,
                        _socket.getLocalAddress(),
                        _socket.getLocalPort());
                try {
                    _socket.send(pkt);
                }
                catch (IOException e) {
                }
            }
            else {
                if (user.debug) {
                    System.out.println("shutdown socket by interrupting thread");
                }
                interrupt();
            }
        }
    }


    //----------------- Inner class RequestHandler ------------------//
    Object _loginSynchronizer = new Object();

    /**
     * Answers every DSRequest the agent sends to this client with a DSReply built from that
     * request, sent back to the sender's address and port. Non-request resources are left to other
     * handlers.
     */
    class RequestHandler implements MessageHandler {
        public void handle(DSResource rsrc, InetAddress addr, int port) {
            if (!(rsrc instanceof DSRequest)) {
                return;
            }

            OStream out = new OStream();
            out.write_Resource(new DSReply((DSRequest) rsrc));
            out.flush(_socket, addr, port);

            // A request of type 10 is acknowledged first, then the client drops its connection and
            // logs in again, unless shutdown has begun.
            if (((DSRequest) rsrc).requestType() == 10) {
                if (_shutdownInProgress) {
                    return;
                }

                // Reconnect immediately
                connected(false);
                // Reconnect calls invoke, which waits for replies that only the DatagramThread
                // delivers, and this handler runs on that thread. Calling reconnect inline would
                // make it wait on itself until every send timed out.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            reconnect();
                        }
                        catch (Exception ex) {
                            if (_shutdownInProgress) {
                                return;
                            }
                            if (debug) {
                                System.out.println("RequestHandler (close): " + ex);
                            }
                        }
                    }
                }, "RequestHandler").start();
            }
        }
    }

    //----------------- Inner class TriggerHandler ------------------//
    class TriggerHandler implements MessageHandler {
        /**
         * Handles only DSReply resources of type 6. It sends back a type 1 DSReply built from the
         * received one before running triggerService, so a slow or failing trigger handler does
         * not delay that reply.
         */
        public void handle(DSResource rsrc, InetAddress addr, int port) {
            if (!(rsrc instanceof DSReply)) {
                return;
            }

            if (((DSReply) rsrc).replyType() == 6) {
                // send Ack, then trigger
                OStream out = new OStream();
                out.write_Resource(new DSReply(1,
                        (DSReply) rsrc, 0, null));
                out.flush(_socket, addr, port);

                triggerService((DSReply) rsrc);
            }
        }
    }


    /**
     * Registers the agent properties with the property manager and then uses _enableLocator,
     * _portBase, _portMax and _localHost, which only the property setters below assign. The socket
     * set-up therefore depends on those setters having run first. If the interceptor managers
     * can't be fetched or cast, construction fails with INITIALIZE. Nothing here logs in: the
     * first login happens lazily, through invoke or the first liveness probe.
     */
    public DSUser(ORB orb) {
        _orb = orb;
        _reconnecting = false;
        _oad = null;

        PropertyManager pm = _orb.getPropertyManager();
        pm.registerOwner(this, AGENT_PREFIX + "debug", (short) 0);
        pm.registerOwner(this, AGENT_PREFIX + "enableCache", (short) 0);
        pm.registerOwner(this, AGENT_PREFIX + "failOver", (short) 0);

        pm.registerOwner(this, AGENT_PREFIX + "port", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "addr", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "addrFile", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "enableLocator", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "clientPort", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "clientPortRange", (short) 1);
        pm.registerOwner(this, AGENT_PREFIX + "keepAliveTimer", (short) 1);
        pm.registerObserver(this, "vbroker.agent.localhost");
        pm.registerObserver(this, "vbroker.orb.localhost");

        // Set the default values for the properties that hold
        // runtime state (current agent IP & client port) all at once.
        // The values are "" initially.
        Properties props = new Properties();
        props.put(AGENT_PREFIX + "currentAgentIP", "");
        props.put(AGENT_PREFIX + "currentAgentClientPort", "");
        pm.addProperties(props, "Default");
        pm.registerOwner(this, AGENT_PREFIX + "currentAgentIP", (short) 2);
        pm.registerOwner(this, AGENT_PREFIX + "currentAgentClientPort", (short) 2);

        // A retryDelay of -1 is kept because connected(false) treats it as "shut down and exit".
        // Smaller values become 0, and positive values are seconds that doInvoke sleeps before
        // broadcasting. A negative backoffFactor becomes 1; 0 stops the back-off from growing and
        // keeps the broadcast address out of the search order.
        _retryDelay = pm.getInt(AGENT_PREFIX + "retryDelay", 0);
        _backOffFactor = pm.getInt(AGENT_PREFIX + "backoffFactor", 1);
        if (_retryDelay < -1) {
            _retryDelay = 0;
        }
        if (_backOffFactor < 0) {
            _backOffFactor = 1;
        }

        // bind_failed reads this to skip rebinding references that were not bound through the
        // locator.
        _rebindIfBind = pm.getBoolean("vbroker.agent.rebindIfBind", false);

        try {
            InterceptorManagerControl imc = _orb.interceptorManager();
            BindInterceptorManager bimgr =
                    (BindInterceptorManager) imc.get_manager("Bind");
            bimgr.add(this);
            POALifeCycleInterceptorManager pmgr =
                    (POALifeCycleInterceptorManager) imc.get_manager("POALifeCycle");
            pmgr.add(this);
        }
        catch (Exception ex) {
            throw new INITIALIZE("Interceptors not installed: " + ex);
        }

        _orb.adapterManager().addRegistrar(this);

        // Tries each UDP port from _portBase to _portMax on _localHost and keeps the first that
        // binds, e.g. base 5000 and range 2 try 5000, 5001, 5002. With base 0, setClientPortMax
        // leaves the max at 0, so there is one attempt with port 0, which DatagramSocket binds to
        // any free port. A null _localHost binds the wildcard address. If every port fails,
        // COMM_FAILURE carries the last exception's text.
        if (_enableLocator) {
            _socket = null;
            String msgStr = "";
            for (int portCtr = _portBase; portCtr <= _portMax; portCtr++) {
                try {
                    _socket = new DatagramSocket(portCtr, _localHost);
                }
                catch (SocketException e) {
                    msgStr = e.toString();
                    if (this.debug) System.out.println("DSUser: Fail to use UDP port " + portCtr);
                    continue;
                }
                break;
            }
            if (_socket == null) {
                if (this.debug)
                    System.out.println("DSUser: No more UDP port available for client to contact osagent");
                throw new COMM_FAILURE(msgStr);
            }
            if (this.debug) System.out.println("DSUser: Use UDP port " + _socket.getLocalPort());
            _datagramThread = new DatagramThread(this, _socket);
            _datagramThread.setDaemon(true);
            _datagramThread.setName("DatagramThread");
            _datagramThread.start();
            _datagramThread.registerHandler(new RequestHandler());
            // Started last, after the receiver thread, whose replies its probes depend on.
            _areYouAliveThread = new AreYouAlive(this);
            _areYouAliveThread.start();
        }
    } // Constructor

    private String makeString(String prefix, String suffix, String alias) {
        StringBuffer ns = new StringBuffer();

        if (alias != null && !alias.equals("")) {
            ns.append(alias);
            ns.append(DELIM);
        }
        ns.append(prefix);
        if (suffix != null && !suffix.equals("")) {
            ns.append(DELIM);
            ns.append(suffix);
        }
        return ns.toString();
    }


    //------------------------ counter -----------------------------//

    static synchronized int counter() {
        // Seeded from the current time on the first call, then incremented. The returned value is
        // the low 32 bits of the long.
        if (_counter == 0) _counter = SystemUtil.currentTimeMillis();
        return (int) _counter++;
    }

    //-------------------- invoke and its interface ----------------//

    abstract class InvokeHandler implements MessageHandler {
        /**
         * Written by handle and read by doInvoke under this handler's monitor. doInvoke checks it
         * before each wait, so a reply that arrives between a send and the wait is not lost.
         */
        private boolean _messageReceived = false;

        boolean messageReceived() {
            return _messageReceived;
        }

        /**
         * Runs on the DatagramThread for every received resource; it returns true only for the
         * awaited reply and stores that reply for the caller.
         */
        abstract boolean checkMessage(DSResource rsrc);

        public void handle(DSResource rsrc, InetAddress addr, int port) {
            if (checkMessage(rsrc)) {
                synchronized (this) {
                    _messageReceived = true;
                    notify();
                }
            }
        }
    }


    /**
     * Registers the handler before the first send and unregisters it in finally, so it sees even
     * an immediate reply and never outlives the call. Waits are delay*500*2^sends ms: with
     * back-off factor 2 after a first connection that is 500, 2000, 8000, 32000, 128000; otherwise
     * 500, 1000, 2000, 4000, 8000. An early notify counts as a send. An interrupt becomes
     * COMM_FAILURE, which is how shutdownLoginThreads ends login probes.
     */
    private void doInvoke(DSResource rsrc, DSAddr addr, InvokeHandler handler) {
        try {
            _datagramThread.registerHandler(handler);
            int delay = 1;
            int sends = 0;

            // Wait before broadcasting to a lost agent
            if (_retryDelay > 0 && !connected() && _connectedOnce && addr.hostName().equals("255.255.255.255")) {
                // Only when retryDelay is positive, the client is disconnected after having
                // connected once, and the target is the broadcast address; e.g. retryDelay 5
                // sleeps 5000 ms first. An interrupt just ends the sleep.
                try {
                    Thread.sleep(_retryDelay * 1000);
                }
                catch (InterruptedException ex) {
                }
            }

            // The monitor is held across the sends; handler.wait releases it so handle can set the
            // flag and notify.
            synchronized (handler) {
                while (!handler.messageReceived() &&
                        sends < TOTAL_SENDS_PER_INVOCATION) {
                    if (debug)
                        System.out.println("Sending request(" +
                                sends + ":" + TOTAL_SENDS_PER_INVOCATION +
                                "): " + rsrc);
                    OStream out = new OStream();
                    out.write_Resource(rsrc);
                    out.flush(_socket, addr.inetAddress(), addr.portNumber());
                    try {
                        handler.wait(delay * MIN_DELAY_BETWEEN_SENDS * (1 << sends));
                    }
                    catch (InterruptedException ex) {
                        throw new COMM_FAILURE();
                    }
                    sends++;
                    // The delay grows only after a first successful login and only with a nonzero
                    // factor, so the first search for an agent always uses the plain doubling.
                    if (_backOffFactor != 0 && _connectedOnce) {
                        delay *= _backOffFactor;
                    }
                }
                if (handler.messageReceived()) return;
            }
            // Any invocation that goes unanswered, including a login probe, marks the client
            // disconnected, which exits the process when retryDelay is -1 after a first
            // connection.
            connected(false);
            throw new COMM_FAILURE("Could not contact OSAgent");
        }
        finally {
            _datagramThread.unregisterHandler(handler);
        }
    }


    /**
     * Reconnects first, which throws COMM_FAILURE when no agent can be reached, then sends to the
     * current agent.
     */
    DSAReply invoke(DSAMessage msg) {
        if (!connected()) {
            reconnect();
        }
        return invoke(msg, _agentAddr);
    }

    /**
     * Sends to an explicit address without checking the connection; login probes and
     * _getClientHandlerAddr use it. Every handler sees every packet, so matching requestNumber to
     * this message's number lets concurrent invocations on the shared socket each take only their
     * own reply.
     */
    DSAReply invoke(final DSAMessage msg, DSAddr addr) {
        class DSAMessageHandler extends InvokeHandler {
            DSAReply _rval;

            boolean checkMessage(DSResource rsrc) {
                if (!(rsrc instanceof DSAReply)) return false;
                if (((DSAReply) rsrc).requestNumber() != msg.messageNumber()) {
                    return false;
                }
                _rval = (DSAReply) rsrc;
                return true;
            }
        }

        ; // class DSAMessageHandler

        DSAMessageHandler handler = new DSAMessageHandler();
        doInvoke(msg, addr, handler);
        return handler._rval;
    }


    /**
     * Same pattern for DSRequest/DSReply, always sent to _agentAddr, which is read after the
     * optional reconnect.
     */
    DSReply invoke(final DSRequest req) {
        if (!connected()) {
            reconnect();
        }

        class DSRequestHandler extends InvokeHandler {
            DSReply _rval;

            boolean checkMessage(DSResource rsrc) {
                if (!(rsrc instanceof DSReply)) return false;
                if (((DSReply) rsrc).requestNumber() != req.messageNumber()) {
                    return false;
                }
                _rval = (DSReply) rsrc;
                return true;
            }
        }

        ; // class DSRequestHandler

        DSRequestHandler handler = new DSRequestHandler();
        doInvoke(req, _agentAddr, handler);
        return handler._rval;
    }

    //------------------- _reconnect and _login  -----------------//
    public synchronized void reconnect() {
        // reconnect is synchronized, so concurrent callers queue; later ones find connected() true
        // and return. With the locator disabled it returns silently without connecting.
        if (connected() || !_enableLocator) {
            return;
        }
        // login and the replays below call invoke, which re-enters this synchronized method on the
        // same thread while still disconnected. The flag makes that nested call fall through.
        // registerPOA and doNames also read it and skip re-adding entries to the vectors being
        // enumerated here.
        if (!_reconnecting) {
            try {
                if (debug) System.out.println("DSUser reconnecting...");
                _reconnecting = true; // To avoid recursion
                login();

                // Replays activations, then POAs, then triggers. registerActivation and
                // registerPOA catch COMM_FAILURE themselves, so a failed replay item is only
                // logged and does not stop the loop.
                if (_registeredActivations != null) {
                    synchronized (_registeredActivations) {
                        Enumeration enm = _registeredActivations.elements();
                        while (enm.hasMoreElements()) {
                            registerActivation((ActivationRecord) enm.nextElement(), true);
                        }
                    }
                }

                if (_registeredPOAs != null) {
                    synchronized (_registeredPOAs) {
                        Enumeration enm = _registeredPOAs.elements();
                        while (enm.hasMoreElements()) {
                            registerPOA((POAImpl) enm.nextElement(), true);
                        }
                    }
                }

                // Asks the agent again about each trigger name, exactly as trigger() does, and
                // dispatches a type 6 reply at once.
                Enumeration enm = _triggerDict.elements();
                DSReply reply;
                while (enm.hasMoreElements()) {
                    DSName dsName = (DSName) ((DSAssoc) enm.nextElement()).key();
                    reply = invoke(new DSRequest(4, dsName));
                    if (reply.replyType() == 6) {
                        triggerService(reply);
                    }
                }
            }
            finally {
                // The outcome is judged only by connected(). If login threw while still
                // disconnected, this COMM_FAILURE replaces that exception; if a replay threw after
                // a successful login, the original exception propagates.
                _reconnecting = false;
                if (!connected()) {
                    if (debug) System.out.println("DSUser reconnection failed.");
                    throw new COMM_FAILURE("Could not reconnect to OSAgent");
                }
                else {
                    if (debug) System.out.println("DSUser reconnection complete");
                }
            }
        }
    }

    private void login() {
        // Returns without connecting during shutdown or with the locator disabled; reconnect then
        // reports the failure.
        if (_shutdownInProgress || !_enableLocator) return;

        if (debug) System.out.println("Logging in...");
        if (connected()) return;

        // Without failOver, a client that has connected before keeps _agentAddr, so the probing
        // loop below is skipped and the login request goes straight to the previous agent.
        // Otherwise _agentAddr is cleared and the stored search order is probed again.
        if (!_failOver && _connectedOnce) {
            _agentSearchOrder = new Vector();
            // the search order holds host name strings
            _agentSearchOrder.addElement(_agentAddr != null ? _agentAddr.hostName() : null);
        }
        else {
            _agentAddr = null;
        }
        // The client address is the ORB's local host plus the bound UDP port. It is built once and
        // rebuilt only after logout clears it.
        if (_clientAddr == null) {
            _clientAddr = new DSAddr(_orb.getLocalHost(), _socket.getLocalPort());
        }

        // Built on the first login only: the addr property, each address from addrFile, the ORB's
        // local host, then the broadcast address unless backOffFactor is 0. A file IOException is
        // printed even without debug.
        if (_agentSearchOrder == null) {
            _agentSearchOrder = new Vector();
            if (_ipAddr != null) _agentSearchOrder.addElement(_ipAddr);
            if (_addrFile != null) {
                try {
                    DataInputStream file = new DataInputStream(new FileInputStream(_addrFile));
                    String line;
                    StringTokenizer st;
                    String address;
                    while ((line = file.readLine()) != null) {
                        line = line.trim();
                        if (line.startsWith("#")) {
                            continue;
                        }
                        st = new StringTokenizer(line, " #");
                        if (st.countTokens() > 0) {
                            try {
                                address = st.nextToken();
                                _agentSearchOrder.addElement(address);
                            }
                            catch (NoSuchElementException ex) {
                                if (debug) System.out.println("Syntax error in address line. Ignoring ...");
                            }
                        }
                    }
                    file.close();
                }
                catch (FileNotFoundException ex) {
                    if (debug) {
                        System.out.println("ORBagentAddrFile: " + _addrFile + " not found");
                    }
                }
                catch (IOException e) {
                    System.out.println("IOException reading file" + _addrFile);
                }
            }

            _agentSearchOrder.addElement(_orb.getLocalHost());

            if (_backOffFactor != 0) {
                _agentSearchOrder.addElement("255.255.255.255");
            } // Broadcast

            if (debug) System.out.println("OSAgent Search Order: " + _agentSearchOrder);
        }

        // First, I need to check that the address is legal.
        Enumeration enm = _agentSearchOrder.elements();
        // Entries that DSAddr rejects with INITIALIZE. They are skipped for now and removed from
        // the search order only after a successful login; if the last entry is rejected, its
        // INITIALIZE propagates.
        Vector illegalAddrs = null;
        String typed;
        int count = _agentSearchOrder.size();
        // One slot per search-order entry, filled in start order; unused trailing slots stay null.
        _loginThreads = new Thread[count];
        int index = 0;

        // For each candidate, starts a Login thread and then waits up to 500 ms, releasing the
        // lock, for some probe to post an agent address. Probes are thus staggered by 500 ms and
        // overlap. The first probe whose reply qualifies stores the agent's address and notifies,
        // which ends the loop; later replies find _agentAddr set and are dropped.
        synchronized (_loginSynchronizer) {
            _loginInProgress = true;
            while (_agentAddr == null && enm.hasMoreElements()) {
                DSAddr finalAgentAddr = null;
                typed = (String) enm.nextElement();

                if (debug) System.out.println("Looking for agent at: DSAddr[hostName=" + typed
                        + ", portNumber=" + _agentBroadcastPort + "]");
                try {
                    finalAgentAddr = new DSAddr(typed, _agentBroadcastPort);
                }
                catch (INITIALIZE ex) {
                    if (enm.hasMoreElements()) {
                        if (illegalAddrs == null) {
                            illegalAddrs = new Vector();
                        }
                        illegalAddrs.addElement(typed);
                        continue;
                    }
                    else {
                        throw ex;
                    }
                }

                final DSAddr finalAgentAddr2 = finalAgentAddr;
                _loginThreads[index++] = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Asks the candidate with message type 6. It accepts only an ok type 5
                            // reply carrying a DSAddr, and the address stored is the one the agent
                            // reports, not the candidate string.
                            DSAReply rep = invoke(new DSAMessage(6, null), finalAgentAddr2);
                            if (rep.ok() && rep.replyType() == 5 &&
                                    rep.messageObject() instanceof DSAddr) {
                                synchronized (_loginSynchronizer) {
                                    _loginInProgress = false;
                                    if (_agentAddr == null) {
                                        _agentAddr = (DSAddr) rep.messageObject();
                                        _loginSynchronizer.notify();
                                    }
                                }
                            }
                        }
                        catch (Exception ex) {
                            if (_shutdownInProgress) {
                                return;
                            }
                        }
                    } // run
                }, "Login");
                _loginThreads[index - 1].start();
                try {
                    _loginSynchronizer.wait(500);
                }
                catch (InterruptedException ex) {
                }
            } // while
        }

        // No probe answered during the staggered phase: joins the threads in start order, stopping
        // at the first unstarted slot or once a winner has cleared _loginInProgress. An unanswered
        // probe runs its full retry cycle, e.g. 15.5 s with no back-off.
        if (_agentAddr == null) {
            for (int i = 0; i < count; i++) {
                if (_loginThreads[i] == null) break;
                try {
                    _loginThreads[i].join();
                    _loginThreads[i] = null;
                    if (!_loginInProgress) {
                        break;
                    }
                }
                catch (InterruptedException e) {
                }
            }
        }

        // Interrupts any probe still waiting; its doInvoke wait throws COMM_FAILURE, which the
        // probe's catch swallows.
        shutdownLoginThreads();
        if (_agentAddr == null) {
            throw new COMM_FAILURE("Failed to contact OSAgent");
        }

        // Taken before _connectedOnce is set, so refreshAgentImplInfo runs only on a re-login,
        // never on the first login.
        boolean wasConnected = _connectedOnce; // for OADUser
        _connectedOnce = true;

        if (debug) System.out.println("Agent found at: " + _agentAddr);

        // remove illegal address from the search order
        if (illegalAddrs != null) {
            enm = illegalAddrs.elements();
            while (enm.hasMoreElements()) {
                _agentSearchOrder.removeElement((String) enm.nextElement());
            }
        }

        // Since connected() is still false, invoke calls reconnect, which returns at once because
        // _reconnecting is set. Only an ok type 2 reply counts as logged in; anything else throws
        // INITIALIZE and leaves the client disconnected.
        DSReply reply = invoke(new DSRequest(0, new DSLogin(_orb.getLocalHost(), _clientAddr.portNumber())));
        if (!reply.ok() || reply.replyType() != 2) {
            throw new INITIALIZE();
        }
        connected(true);
        if (wasConnected && _oadImpl != null) {
            _oadImpl.refreshAgentImplInfo();
        }
    }

    /**
     * Interrupts started probes in slot order and clears their slots, stopping at the first empty
     * slot.
     */
    void shutdownLoginThreads() {
        if (_loginThreads != null) {
            for (int i = 0; i < _loginThreads.length; i++) {
                if (_loginThreads[i] == null) break;
                try {
                    _loginThreads[i].interrupt();
                    _loginThreads[i] = null;
                }
                catch (Throwable e) {
                }
            }
        }
    }

    /**
     * While a login probe is in progress, no request is sent and only local state is cleared.
     * Otherwise the type 10 request must get an ok type 12 reply; on failure COMM_FAILURE is
     * thrown before any state is cleared.
     */
    public void logout() {
        if (debug) System.out.println("Logging out...");

        if (!_loginInProgress) {
            DSReply reply = invoke(new DSRequest(10, null));
            if (!reply.ok() || reply.replyType() != 12) {
                throw new COMM_FAILURE();
            }
        }
        _agentAddr = null;
        _clientAddr = null;
        connected(false);
    }

    //--------------------- doName ----------------------------//
    private void doName(String name, String iorString, DSAddr addr, boolean add) {
        // Registers or withdraws one name. Its DSName carries a second DSName that holds the
        // stringified IOR, which doGetIOR reads back through userAttrObj. Adding uses request 5
        // and expects reply 7; removing uses request 6 and expects reply 8; a mismatch throws
        // INTERNAL.
        if (debug) System.out.println((add ? "Adding: " : "Removing: ") + name);

        // Must come before the provider is built, because the provider embeds _clientAddr and
        // _agentAddr, which logout sets to null.
        if (!connected()) reconnect(); // throws new COMM_FAILURE()

        DSName dsName = new DSName(name,
                new DSName(iorString));

        DSProvider provider = new DSProvider(dsName, addr,
                _clientAddr, _agentAddr,
                _clientAddr.portNumber());
        DSReply reply;
        if (add) {
            reply = invoke(new DSRequest(5, provider));
            if (!reply.ok() || reply.replyType() != 7) {
                throw new INTERNAL();
            }
        }
        else {
            reply = invoke(new DSRequest(6, provider));
            if (!reply.ok() || reply.replyType() != 8) {
                throw new INTERNAL();
            }
        }
    }

    //--------------------- doNames ----------------------------//
    private void doNames(byte[] objectKey, String typeID, org.omg.CORBA.Object obj,
                         IORValue value, boolean add) {
        // Sends four names per reference: for type "IDL:A:1.0", oid "k" and host "h" they are
        // "IDL:A:1.0", "IDL:A:1.0_k", "h_IDL:A:1.0_k" and "h_IDL:A:1.0". The oid is the object key
        // made printable. An exception in one doName skips the rest.
        if (_shutdownInProgress || !_enableLocator) {
            return;
        }
        String oid = StringFunctions.ISOLatin1StringToPrintable(
                new String(objectKey), true);
        String host = _orb.getLocalHost();
        String iorString = _orb.object_to_string(obj);

        DSAddr addr = getDSAddr(value);
        doName(typeID, iorString, addr, add); // The IDL name
        doName(typeID + DELIM + oid, iorString, addr, add); // IDL name + oid
        doName(host + DELIM + typeID + DELIM + oid, iorString, addr, add); // host + idl name + oid
        doName(host + DELIM + typeID, iorString, addr, add); // host + idl name
    }

    /**
     * For each interface the servant reports, the record is first offered to the OAD user; only
     * when informOAD returns false are the four names sent to the agent. The server address is
     * taken once from the record's IOR. The local bookkeeping afterwards feeds bind's preference
     * for local objects and reconnect's replay; it runs only if no doName threw.
     */
    private void doNames(ActivationRecord record, boolean add) {
        if (_shutdownInProgress || !_enableLocator) {
            return;
        }
        String oid = StringFunctions.ISOLatin1StringToPrintable(
                new String(record.object_id), true);
        String host = _orb.getLocalHost();
        String[] interfaces = record.servant._all_interfaces(record.poa,
                record.object_id);
        org.omg.CORBA.Object obj = record.stub;
        String iorString = _orb.object_to_string(obj);
        DSAddr addr = null;

        for (int i = 0; i < interfaces.length; i++) {
            String typeID = interfaces[i];
            if (!_oaduser().informOAD(record, typeID, add) && _enableLocator) {
                if (addr == null) {
                    addr = getDSAddr(record.ior);
                }
                doName(typeID, iorString, addr, add); // The IDL name
                doName(typeID + DELIM + oid, iorString, addr, add); // IDL name + oid
                doName(host + DELIM + typeID + DELIM + oid, iorString, addr, add); // host + idl name + oid
                doName(host + DELIM + typeID, iorString, addr, add); // host + idl name
            }
        }
        if (add) {
            // Skipped during a replay, because reconnect is enumerating this list and the record
            // is already in it.
            if (!_reconnecting) {
                _activationList().addElement(record);
                for (int i = 0; i < interfaces.length; i++) {
                    String typeID = interfaces[i];
                    _objectTable().put(typeID, oid, record.ior);
                }
            }
        }
        else {
            for (int i = 0; i < interfaces.length; i++) {
                String typeID = interfaces[i];
                _objectTable().remove(typeID, oid);
            }
            _activationList().removeElement(record);
        }
    }

    /**
     * Uses the host and port of the first IIOP profile; with none, the address is ("", 0).
     */
    private DSAddr getDSAddr(IORValue ior) {
        DSAddr addr = null;
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                ProfileBodyValue profile = (ProfileBodyValue) ior.profiles[i];
                addr = new DSAddr(profile.host, profile.port);
                break;
            }
        }
        if (addr == null) {
            addr = new DSAddr("", 0);
        }
        return addr;
    }

    // Registers a ServiceId wildcarded by the POA's name.
    public IORValue doNames(POA poa, boolean add) {
        // The ServiceId has an empty id and the template is built for "*", so one registration
        // covers every object of the POA; bind later substitutes the real oid.
        POAImpl poai = (POAImpl) poa;
        String poaName = poai.the_full_name();
        ServiceId sid = new ServiceId(_orb, poaName, new byte[0]);
        IORValue _iorTemplate = poai.buildIOR("*", sid, false);
        return doNames(poa, poaName, _iorTemplate, sid, add, false);
    }

    /**
     * Sends "*_P" and "<localhost>_*_P" for a POA named P, matching the "*" retry in getIOR. When
     * skipOAD is false and the OAD user accepts the POA, nothing goes to the agent and the
     * template is stored on the POA instead. Returns null only during shutdown or with the locator
     * disabled.
     */
    public IORValue doNames(POA poa, String poaName, IORValue iortemplate,
                            ServiceId sid, boolean add, boolean skipOAD) {
        POAImpl poai = (POAImpl) poa;
        boolean registerWithAgent = true;
        if (_shutdownInProgress || !_enableLocator) {
            return null;
        }
        String iorString = _orb.iorToString(iortemplate.toIOR());
        org.omg.CORBA.Object obj = _orb.iorToObject(iortemplate);

        if (skipOAD) registerWithAgent = true;
        else
            registerWithAgent = !_oaduser().informOADOfPoa(obj, poaName, "*", add, sid, iortemplate);

        if (registerWithAgent && _enableLocator) {
            DSAddr addr = getDSAddr(iortemplate);
            doName("*" + DELIM + poaName, iorString, addr, add);
            doName(_orb.getLocalHost() + DELIM + "*" + DELIM + poaName,
                    iorString, addr, add);
        }
        else if (poa != null) {
            poai._iorTemplate = iortemplate;
        }
        return iortemplate;
    }


    /**
     * Only additions are handled here; removal goes through unRegisterReference. COMM_FAILURE is
     * logged and other exceptions propagate.
     */
    public void registerReference(byte[] objectKey, String typeID,
                                  org.omg.CORBA.Object obj, IORValue value, boolean add) {
        if (!add) {
            return;
        }
        try {
            doNames(objectKey, typeID, obj, value, true);
        }
        catch (COMM_FAILURE ex) {
            if (debug) System.out.println("registerReference: " + ex);
        }
    }

    public void unRegisterReference(byte[] objectKey, String typeID,
                                    org.omg.CORBA.Object obj, IORValue value) {
        // Swallows every exception, so releasing a reference never fails because of the agent.
        try {
            doNames(objectKey, typeID, obj, value, false);
        }
        catch (Exception ex) {
            if (debug) System.out.println("unRegisterReference: " + ex);
        }
    }

    /**
     * reconnect calls this with add true to replay records; calls with add false do nothing.
     */
    public void registerActivation(ActivationRecord record, boolean add) {
        if (debug) System.out.println("registering an activation:" + record);
        if (!add) {
            return;
        }
        try {
            doNames(record, true);
        }
        catch (COMM_FAILURE ex) {
            if (debug) System.out.println("registerActivation: " + ex);
        }
    }

    public void unregisterActivation(ActivationRecord record, boolean add) {
        // Returns at once after shutdown has begun, so teardown sends nothing to the agent.
        if (_shutdownInProgress) return;
        if (!add) {
            return;
        }
        try {
            doNames(record, false);
        }
        catch (COMM_FAILURE ex) {
            if (debug) System.out.println("unregisterActivation: " + ex);
        }
        catch (Throwable e) {
            if (debug) e.printStackTrace();
        }
    }

    /**
     * The local tables are updated even when agent registration failed, in which case only the
     * list gets the POA because the template is null. bind reads the table for by-POA lookups.
     */
    public void registerPOA(POA poa, boolean add) {
        POAImpl poai = (POAImpl) poa;

        if (!add) {
            return;
        }
        IORValue template = null;

        try {
            if (debug) System.err.println("Registering POA " + poai.the_full_name());
            template = doNames(poai, true);
        }
        catch (COMM_FAILURE ex) {
            if (debug) System.out.println("registerPOA: " + ex);
        }

        if (!_reconnecting) {
            if (template != null) {
                _poaTable().put(poai.the_full_name(), template);
            }
            _poaList().addElement(poai);
        }
    }

    /**
     * Local tables are cleared before the agent is contacted, so they stay current even if the
     * withdrawal fails.
     */
    public void unregisterPOA(POA poa, boolean add) {
        POAImpl poai = (POAImpl) poa;
        if (_shutdownInProgress) return;
        if (!add) {
            return;
        }
        _poaTable().remove(poai.the_full_name());
        _poaList().removeElement(poai);
        try {
            doNames(poai, false);
        }
        catch (COMM_FAILURE ex) {
            if (debug) System.out.println("unregisterPOA: " + ex);
        }
        catch (Throwable e) {
            if (debug) e.printStackTrace();
        }
    }

    //-------------------------- getIOR --------------------------------//
    private OADUser _oaduser() {
        // Created on first use; the debug flag is passed as a value at that moment.
        if (_oad == null) {
            _oad = new OADUser(_orb, this.debug);
        }
        return _oad;
    }

    /**
     * Looks up the exact type first, then, for a non-empty instance name, the "*" wildcard that
     * POA registrations use: type "IDL:A:1.0" and instance "P" with no host try "IDL:A:1.0_P",
     * then "*_P".
     */
    public IORValue getIOR(String typeID, String instanceName, String host) {
        if (!_enableLocator) {
            return null;
        }

        IORValue ior;
        try {
            ior = doGetIOR(typeID, instanceName, host);
            if (ior == null) {
                if (instanceName != null && !instanceName.equals("")) {
                    ior = doGetIOR("*", instanceName, host);
                }
            }
        }
        catch (SystemException ex) {
            throw ex;
        }
        return ior;

    }

    //-------------------------- cache ------------------------------//
    class ObjectInfo {
        /**
         * IOR parsed from the provider's attribute; the provider is kept so markSuspect can report
         * it to the agent that supplied it.
         */
        IORValue ior;
        DSProvider provider;
    }

    /**
     * Entries are stored on every successful lookup but read only while _enableCache is true.
     * Request type 3 must get an ok type 5 reply carrying a DSProvider, otherwise null is
     * returned; a provider without an attribute throws OBJECT_NOT_EXIST.
     */
    private IORValue doGetIOR(String typeID, String instanceName, String host) {
        if (this.debug) System.out.println("getIOR: " + typeID + ":" + instanceName + ":" + host);

        String key = makeString(typeID, instanceName, host);
        if (this._enableCache) {
            ObjectInfo objectInfo = (ObjectInfo) _cache.get(key);
            if (objectInfo != null) {
                if (this.debug) System.out.println("getIOR: returning cached IOR: " + objectInfo.ior);
                return objectInfo.ior;
            }
        }
        DSName name = new DSName(key);

        DSReply reply = invoke(new DSRequest(3, name));
        if (reply.ok() && reply.replyType() == 5 &&
                reply.reply() instanceof DSProvider) {
            DSProvider provider = (DSProvider) reply.reply();
            DSName providerName = provider.name();
            ObjectInfo objectInfo = new ObjectInfo();
            objectInfo.provider = provider;

            // Gets the IOR string
            if (providerName.userAttrObj() == null) {
                throw new OBJECT_NOT_EXIST();
            }
            String iorString = ((DSName) providerName.userAttrObj()).name().string();
            objectInfo.ior = _orb.string_to_ior(iorString);
            if (this.debug) System.out.println("Adding cache element: " + key);
            this._cache.put(key, objectInfo);
            return objectInfo.ior;
        }
        return null;
    }

    /**
     * Sends one type 7 message to the provider's agent: no retries and no reply wait. The cache
     * lock serializes it with the other markSuspect.
     */
    public void markSuspect(DSProvider provider) {
        if (!_enableLocator) {
            return;
        }

        synchronized (this._cache) {
            DSAddr addr = provider.agentAddr();
            DSAMessage msg = new DSAMessage(7, provider);
            OStream out = new OStream();
            out.write_Resource(msg);
            out.flush(this._socket, addr.inetAddress(), addr.portNumber());
        }
    }

    // This method is called from bind_failed. Since the exception could be
    // for a different object with the same typeID, instanceName, & hostname,
    // but different ip port number, we let the test be in terms of that
    void markSuspect(String typeID, String instanceName, String host,
                     int port, org.omg.CORBA.Object obj) {
        // A port of -1 matches any cached entry. If the cached provider's port differs (suspect
        // 2000, cached 2001), the entry is kept; if it matches, the provider is reported and the
        // entry removed so the next lookup asks the agent. An entry with no provider is simply
        // removed.
        if (!_enableLocator) {
            return;
        }

        if (this.debug) System.out.println("markSuspect: " + obj);

        String key = makeString(typeID, instanceName, host);
        synchronized (this._cache) {
            if (this.debug) System.out.println("Looking up " + key);
            ObjectInfo objectInfo = (ObjectInfo) _cache.get(key);
            if (objectInfo != null) {
                DSProvider prov = objectInfo.provider;
                if (prov != null) {
                    if (port >= 0 && prov.addr().portNumber() != port) {
                        if (this.debug) {
                            System.out.println("Different IOR: suspected IOR port = " + port
                                    + " but cached IOR port = " + prov.addr().portNumber());
                        }
                    }
                    else {
                        DSAddr addr = prov.agentAddr();
                        DSAMessage msg = new DSAMessage(7, prov);
                        OStream out = new OStream();
                        out.write_Resource(msg);
                        out.flush(_socket, addr.inetAddress(), addr.portNumber());
                        _cache.remove(key);
                    }
                }
                else _cache.remove(key);
            }
        }
    }

    /**
     * Handles new binds only for IORs holding exactly one profile with the locator tag checked
     * here; any other IOR is left to other interceptors by returning null. An empty host means any
     * host; otherwise it is resolved to a dotted address, and an unknown host throws BAD_PARAM.
     */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object obj, boolean failed, Closure closure) {
        if (failed) {
            return bind_failed(ior, obj, closure);
        }

        if (ior.profiles.length != 1 ||
                ior.profiles[0].tag() != 1447645952) {
            return null;
        }
        LocatorProfileBodyValue lp = (LocatorProfileBodyValue) ior.profiles[0];
        String ipAddr = null;
        if (!lp.host.equals("")) {
            try {
                ipAddr = InetAddress.getByName(lp.host).getHostAddress();
            }
            catch (UnknownHostException ex) {
                throw new BAD_PARAM(ex.toString());
            }
        }
        try {
            IORValue object = null;
            // With no host given, or the ORB's own address, the local POA or object tables are
            // tried before the agent.
            if (ipAddr == null || ipAddr.equals(_orb.getLocalHost())) {
                if (lp.byPOA) {
                    object = (IORValue) _poaTable().get(lp.name);
                }
                else {
                    object = _objectTable().get(ior.type_id, lp.name);
                }
            }
            if (object != null) {
                if (debug) {
                    System.out.println("DSUser.bind(): prefering local implementation.");
                }
            }
            else {
                object = getIOR(ior.type_id, lp.name, ipAddr);
            }
            if (object == null) {
                throw new OBJECT_NOT_EXIST();
            }
            // Recorded so that a later bind_failed can rebuild the lookup from the same locator
            // profile.
            closure.object = lp;
            if (!lp.byPOA) {
                return object;
            }
            // For a by-POA bind the result is the POA's wildcard template: the first IIOP
            // profile's ServiceId is replaced in a copy with one carrying the requested oid, so
            // the returned IOR addresses that one object. Any other key type returns null.
            int index = 0;
            for (; index < object.profiles.length &&
                    object.profiles[index].tag() != TAG_INTERNET_IOP.value; index++) {
            }
            ObjectId oid = (ObjectId) ((ProfileBodyValue) object.profiles[index]).object_key;
            if (oid instanceof ServiceId) {
                object = object.copy();
                ServiceId sid = (ServiceId) oid;
                sid = new ServiceId(_orb, sid.serviceName(), lp.oid);
                ((com.mivotro.vbroker.GIOP.ProfileBodyValue) object.profiles[index]).object_key = sid;
                ((com.mivotro.vbroker.GIOP.ProfileBodyValue) object.profiles[index]).dirty();
                return object;
            }
            else {
                return null;
            }
        }
        catch (SystemException ex) {
            // Only OBJECT_NOT_EXIST reaches the caller; other system errors let the normal bind
            // continue.
            if (ex instanceof OBJECT_NOT_EXIST) throw ex;
            return null;
        }
    }

    /**
     * Finds the IIOP profile and returns null when it carries a component with the tag checked
     * here. Without a closure from bind, the lookup is rebuilt from the object key: a PersistentId
     * by object name, a ServiceId by POA name and id, while transient or foreign keys and
     * locator-tagged first profiles are left alone. It then evicts the stale cache entry and looks
     * the reference up again.
     */
    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object obj, Closure closure) {
        org.omg.CORBA.SystemException ex = null;
        boolean isServiceId = false;
        boolean hasInet = false;
        boolean isValidInterceptor = false;
        boolean isExistingService = false;
        ObjectId oid = null;
        int port = -1;
        int index = 0;

        // Find the IIOP profile
        for (index = 0; index < ior.profiles.length; ++index) {
            if (ior.profiles[index].tag() == TAG_INTERNET_IOP.value) {
                hasInet = true;
                break;
            }
        }
        if (hasInet) {
            ProfileBodyValue pbv = (ProfileBodyValue) ior.profiles[index];
            oid = (ObjectId) pbv.object_key;
            // Stays -1 when there is no IIOP profile, so markSuspect treats any cached entry as
            // matching.
            port = pbv.port;
            for (int i = pbv.components.length - 1; i >= 0; --i) {
                if (pbv.components[i].tag() == 1447645953) {
                    isValidInterceptor = true;
                    break;
                }
            }
            if (isValidInterceptor) return null;

            if (oid instanceof ServiceId) {
                isServiceId = true;
            }
        }

        // If closure.object is null, the lookup is based on the key of the
        // existing ior, which must be a PersistentId or a ServiceId.

        if (closure.object == null) {
            if (ior.profiles[0].tag() == 1447645952) {
                return null;
            }
            // do not go any further if this is a transient object or designated as foreign
            if (oid instanceof ForeignId || oid instanceof TransientId) {
                return null;
            }
            else if (oid instanceof PersistentId) {
                closure.object = new LocatorProfile(oid.objectName(), "");
            }
            else if (oid instanceof ServiceId) {
                closure.object = new LocatorProfile(oid.poa_name(), oid.id(), "");
                isServiceId = true;
            }
        }

        if (!(closure.object instanceof LocatorProfileBodyValue)) {
            return null;
        }
        LocatorProfileBodyValue lp = (LocatorProfileBodyValue) closure.object;

        String ipAddr = null;
        if (!lp.host.equals("")) {
            try {
                ipAddr = InetAddress.getByName(lp.host).getHostAddress();
            }
            catch (UnknownHostException e) {
                throw new BAD_PARAM(e.toString());
            }
        }

        //Should we automatically rebind?
        try {
            // A reference not bound through the locator is not rebound when rebindIfBind is true;
            // otherwise only a warning is logged. A delegate of another class raises
            // ClassCastException, which is ignored, and rebinding goes ahead.
            isExistingService = ((DelegateImpl)
                    (((ObjectImpl) obj)._get_delegate())).getLocatorBind();
            if (!isExistingService) {
                if (_rebindIfBind) return null;
                if (_orb.logLevel >= 4) {
                    _orb.logger().warning("agent.rebindIfBind",
                            "The default value of the vbroker.agent.rebindIfBind property is deprecated. See documentation for details.");
                }
            }
        }
        catch (ClassCastException ignore) {
        }

        // Runs before getIOR so the failing cached IOR is evicted and the lookup reaches the
        // agent; if the cached port differs, the cached IOR is returned again.
        markSuspect(ior.type_id, lp.name, ipAddr, port, obj);
        try {
            if (!isServiceId) {
                return getIOR(ior.type_id, lp.name, ipAddr);
            }
            else {
                // Substitute the ServiceId carrying the oid for the wildcarded one.
                IORValue result = getIOR(ior.type_id, lp.name, ipAddr);
                if (result != null) {
                    // Edits a copy rather than the IOR getIOR returned, which may be the instance
                    // held in the cache.
                    result = result.copy();
                    ServiceId template = new ServiceId(_orb, lp.name, lp.oid);
                    for (int i = 0; i < result.profiles.length; i++) {
                        if (result.profiles[i].tag() == TAG_INTERNET_IOP.value &&
                                (ObjectId) ((ProfileBodyValue) result.profiles[i]).object_key
                                        instanceof ServiceId) {
                            ((com.mivotro.vbroker.GIOP.ProfileBodyValue) result.profiles[i]).object_key = template;
                            ((com.mivotro.vbroker.GIOP.ProfileBodyValue) result.profiles[i]).dirty();
                        }
                    }
                }
                return result;
            }
        }
        catch (COMM_FAILURE coe) {
            // An unreachable agent becomes TRANSIENT for the caller; other system exceptions
            // propagate unchanged.
            ex = new TRANSIENT("Could not contact osagent");
        }
        if (ex != null) {
            throw ex;
        }
        return null;
    }

    /**
     * The remaining interceptor callbacks are empty: all work happens in bind and bind_failed.
     */
    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object obj, int debugRefCount,
                               InterceptorManagerControl imc, Closure closure) {
        return;
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object obj,
                                   Environment env, Closure closure) {
        return;
    }

    public void create(POA poa, PolicyListHolder policies,
                       IORValueHolder ior, InterceptorManagerControl imc)
            throws InvalidPolicy {
        return;
    }

    public void destroy(POA poa) {
        return;
    }


    /**
     * Every failed doInvoke and failed liveness probe comes through here. With retryDelay -1,
     * losing the agent after a first connection shuts down the ORB and exits the JVM with status
     * -1.
     */
    void connected(boolean b) {
        _connected = b;
        if (!b && _retryDelay == -1 && _connectedOnce) {
            if (_orb.logLevel >= 5) {
                _orb.logger().notice("orb.dsuser",
                        "Disconnected from Osagent. retryDelay is -1, so shutting down orb - will exit!  ",
                        new Object[0]);
            }
            _orb.shutdown(false);
            System.exit(-1);
        }
    }

    boolean connected() {
        return _connected;
    }

    private final ObjectsTable _objectTable() {
        // The lazy accessors create their containers on first use; reconnect checks the raw
        // fields, so it skips a replay when nothing was ever registered.
        if (_object2ior == null) {
            _object2ior = new ObjectsTable();
        }
        return _object2ior;
    }

    private final Hashtable _poaTable() {
        if (_poa2ior == null) {
            _poa2ior = new Hashtable();
        }
        return _poa2ior;
    }

    private final Vector _activationList() {
        if (_registeredActivations == null) {
            _registeredActivations = new Vector();
        }
        return _registeredActivations;
    }

    private final Vector _poaList() {
        if (_registeredPOAs == null) {
            _registeredPOAs = new Vector();
        }
        return _registeredPOAs;
    }

    /**
     * Null before the first login and after logout.
     */
    public DSAddr agentAddr() {
        return _agentAddr;
    }

    public String getCurrentAgentIP() {
        // Reports the agent host found at login, or an empty string when none is known; the
        // matching setter ignores its argument.
        if (_agentAddr != null) {
            return _agentAddr.hostName();
        }
        return "";
    }

    public void setCurrentAgentIP(String value) {
    } // do nothing

    public String getCurrentAgentClientPort() {
        if (_clientAddr != null) {
            return String.valueOf(_clientAddr.portNumber());
        }
        return "";
    }

    public void setCurrentAgentClientPort(String value) {
    } // do nothing

    /**
     * When set, allAgentAddresses returns it without asking the agent, and _requestAllSets doesn't
     * query the current agent separately.
     */
    void setExternalAgentAddrSet(DSSet agentAddrSet) {
        _externalAgentAddrSet = agentAddrSet;
    }

    /**
     * Request type 8 must get an ok type 10 reply carrying a DSSet; anything else gives null.
     */
    public DSSet allAgentAddresses() {
        if (!_enableLocator) {
            return null;
        }
        if (_externalAgentAddrSet != null) return _externalAgentAddrSet;

        DSReply reply = invoke(new DSRequest(8, null));
        if (reply.ok() && reply.replyType() == 10 &&
                reply.reply() instanceof DSSet) {
            return (DSSet) reply.reply();
        }
        else {
            return null;
        }
    }

    //------------------------ allX ------------------------------/
    public DSSet allNames(boolean allAgents) {
        // Request type 11 for names and type 9 for the providers of one name; both go through
        // _requestSets.
        return _requestSets(new DSRequest(11, null),
                allAgents);
    }

    public DSSet allProviders(DSName name, boolean allAgents) {
        return _requestSets(new DSRequest(9, name),
                allAgents);
    }

    /**
     * For a single agent, connects to the current agent's host at the configured broadcast port,
     * not the port the agent reported at login.
     */
    private DSSet _requestSets(DSRequest request, boolean allAgents) {
        if (!_enableLocator) {
            return null;
        }
        DSSet rval = null;

        if (allAgents) {
            rval = _requestAllSets(request);
        }
        else {
            if (!connected()) {
                reconnect();
            }
            String hostName = _agentAddr.hostName();
            rval = _requestSetRemote(request,
                    new DSAddr(hostName, _agentBroadcastPort));
        }
        return rval;
    }

    /**
     * First asks the agent for its client-handler TCP address, then connects from a port in the
     * client range, sends the request and reads one reply. _portCur persists and advances only on
     * failure; base 5000, range 2, cur 5001 tries 5001, 5002, then wraps to 5000. Base 0 makes one
     * attempt from port 0. Errors are printed and give null.
     */
    private DSSet _requestSetRemote(DSRequest request, DSAddr addr) {
        if (!_enableLocator) {
            return null;
        }

        DSSet rval = null;

        DSAddr clientHandlerAddr = _getClientHandlerAddr(addr);
        if (clientHandlerAddr == null) {
            return rval;
        }
        Socket stream = null;

        try {
            String msgStr = "";
            InetAddress localAddr = null;
            for (int portCtr = _portMax - _portBase; portCtr >= 0; portCtr--) {
                if (_portCur > _portMax) _portCur = _portBase;
                try {
                    stream = new Socket(clientHandlerAddr.inetAddress(),
                            clientHandlerAddr.portNumber(),
                            localAddr, _portCur);
                }
                catch (IOException e) {
                    msgStr = e.toString();
                    if (this.debug) System.out.println("DSUser: Fail to use TCP port " + _portCur);
                    _portCur++;
                    continue;
                }
                break;
            }
            if (stream == null) {
                if (this.debug)
                    System.out.println("DSUser: No more TCP port available for client to contact osagent");
                throw new COMM_FAILURE(msgStr);
            }
            if (this.debug) System.out.println("DSUser: Use TCP port " + stream.getLocalPort());

            // Tell stream to close (with RST) when close is called.
            try {
                // Linger 0 makes close reset the connection, so the local port isn't held in
                // TIME_WAIT and _portCur can reuse it on the next call.
                stream.setSoLinger(true, 0);
            }
            catch (SocketException ignore) {
            }

            OStream out = new OStream();
            out.write_Resource(request);

            out.send(stream);
            DSResource rsrc = new IStream(stream).read_Resource();
            if (rsrc instanceof DSReply) {
                DSReply reply = (DSReply) rsrc;
                if (reply.ok() && reply.reply() instanceof DSSet) {
                    rval = (DSSet) reply.reply();
                }
            }
            else System.out.println("Expected DSReply");
        }
        catch (Exception e) {
            System.out.println(e);
        }
        finally {
            if (stream != null) try {
                stream.close();
            }
            catch (Exception e) {
            }
        }
        return rval;
    }

    /**
     * Starts from the current agent's set, or an empty set when an external address set is given,
     * and adds each listed agent's set. Agents that fail or yield null are skipped, but if the
     * current agent's own query fails, the whole result is null.
     */
    private DSSet _requestAllSets(DSRequest request) {
        if (!_enableLocator) {
            return null;
        }
        DSSet agentAddresses = allAgentAddresses();
        if (agentAddresses == null) return null;

        if (!connected()) reconnect(); // _agentAddr must be set

        DSSet rval = null;
        if (_externalAgentAddrSet == null) {
            String hostName = _agentAddr.hostName();

            rval = _requestSetRemote(request,
                    new DSAddr(hostName, _agentBroadcastPort));
            if (rval == null) {
                return null;
            }
        }
        else {
            rval = new DSSet();
        }
        DSSet rsltSet = null;
        Enumeration enm = agentAddresses.elements();
        while (enm.hasMoreElements()) {
            DSAddr addr = (DSAddr) enm.nextElement();
            rsltSet = null;
            if (addr == null) {
                if (this.debug) {
                    System.out.println("Expected a DSAddr in reply");
                }
            }
            else {
                rsltSet = _requestSetRemote(request, addr);
            }
            if (rsltSet == null) {
                continue;
            }
            Enumeration rslts = rsltSet.elements();
            while (rslts.hasMoreElements()) {
                rval.add((DSResource) rslts.nextElement());
            }
        }
        return rval;
    }

    /**
     * Message type 9 must get an ok type 8 reply carrying a DSAddr. Any exception, including
     * COMM_FAILURE after all retries, gives null.
     */
    private DSAddr _getClientHandlerAddr(DSAddr addr) {
        if (!_enableLocator) {
            return null;
        }
        try {
            DSAReply rep = invoke(new DSAMessage(9, null),
                    addr);
            if (!rep.ok() || rep.replyType() != 8 ||
                    !(rep.messageObject() instanceof DSAddr)) {
                return null;
            }
            return (DSAddr) rep.messageObject();
        }
        catch (Exception e) {
        }
        return null;
    }

    //-------------------------- triggers... ---------------------------//
    public int trigger(DSName name, DSTriggerHandler handler) {
        // Keeps one DSSet of wrapped handlers per name; reconnect reissues the agent request for
        // every name kept here.
        DSAssoc assoc = _triggerDict.atKey(name);
        DSSet set = null;
        if (assoc != null) {
            set = (DSSet) assoc.value();
        }
        if (set == null) {
            set = new DSSet();
            _triggerDict.addAssoc(name, set);
        }
        set.add(new DSTrigWrapper(handler));

        // An immediate type 6 reply is dispatched now; later notices arrive through the
        // TriggerHandler.
        DSReply reply = invoke(new DSRequest(4, name));
        if (reply.replyType() == 6) {
            triggerService(reply);
        }
        // Double-checked under _lock so that concurrent callers install only one TriggerHandler.
        // trigger always returns 0.
        if (_triggerHandler == null) {
            synchronized (_lock) {
                if (_triggerHandler == null) {
                    _triggerHandler = new TriggerHandler();
                    _datagramThread.registerHandler(_triggerHandler);
                }
            }
        }
        return 0;
    }

    /**
     * Matches by wrapping the handler in a new DSTrigWrapper, so removal depends on how
     * DSTrigWrapper compares. Once no names remain, the receiver stops dispatching trigger
     * notices. Request type 7 is sent even if the name still has handlers; a non-ok reply gives
     * SYS_ERROR.
     */
    public int removeTrigger(DSName name, DSTriggerHandler handler) {
        DSSet set = null;
        DSAssoc assoc = _triggerDict.atKey(name);
        if (assoc != null) {
            set = (DSSet) assoc.value();
        }
        if (set == null) {
            return NO_SUCH_TRIGGER;
        }
        if (!set.remove(new DSTrigWrapper(handler))) {
            return NO_SUCH_TRIGGER;
        }
        if (set.isEmpty()) {
            _triggerDict.removeKey(name);
        }
        if (_triggerDict.isEmpty()) {
            _datagramThread.unregisterHandler(_triggerHandler);
            _triggerHandler = null;
        }

        DSReply rep = invoke(new DSRequest(7, name));
        if (!rep.ok()) {
            return SYS_ERROR;
        }
        return SUCCESS;
    }

    /**
     * A reply whose message number equals that of the last dispatched reply is dropped, and only
     * that one is remembered: 42 then 42 drops the second, while 42, 43, 42 dispatches all three.
     * Handlers of the provider's name get trigger on an ok reply and lostProvider otherwise.
     */
    public void triggerService(DSReply reply) {
        DSProvider prov = (DSProvider) reply.reply();
        if (prov == null) {
            if (this.debug) {
                System.out.println("Reply doesn't contain a DSProvider: ");
                System.out.println(reply);
            }
            return;
        }

        // Skip a duplicate of the last trigger reply.
        if (_lastTriggerReply != null && (DSProvider) _lastTriggerReply.reply()
                != null && _lastTriggerReply.messageNumber() == reply.messageNumber()) {
            return;
        }

        _lastTriggerReply = reply;

        DSSet providerSet = null;
        DSAssoc assoc = _triggerDict.atKey(prov.name());
        if (assoc != null) {
            providerSet = (DSSet) assoc.value();
        }
        if (providerSet == null) {
            return;
        }

        Enumeration enm = providerSet.elements();
        while (enm.hasMoreElements()) {
            DSTrigWrapper wrapper = (DSTrigWrapper) enm.nextElement();
            if (!reply.ok()) {
                wrapper.lostProvider(prov);
            }
            else {
                wrapper.trigger(prov);
            }
        }

    }


    //----------------- OAD implementation _refresh method ----------------//
    public void setOADImpl(RefreshImplementation oadImpl) {
        // login calls refreshAgentImplInfo on this after every re-login.
        _oadImpl = oadImpl;
    }


    //----------------- Properties_setters/getters ------------------------//
    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean bool) {
        debug = bool;
    }

    public boolean getEnableCache() {
        return _enableCache;
    }

    public void setEnableCache(boolean bool) {
        _enableCache = bool;
    }

    public boolean getFailOver() {
        return _failOver;
    }

    public void setFailOver(boolean bool) {
        _failOver = bool;
    }

    public int getPort() {
        return _agentBroadcastPort;
    }

    /**
     * Port 0 means the default agent port.
     */
    public void setPort(int port) {
        _agentBroadcastPort = port;
        if (_agentBroadcastPort == 0) _agentBroadcastPort = DEFAULT_OSAGENT_PORT;
    }

    public String getAddr() {
        return _ipAddr;
    }

    public void setAddr(String address) {
        _ipAddr = address;
    }

    public String getAddrFile() {
        return _addrFile;
    }

    public void setAddrFile(String address) {
        _addrFile = address;
    }

    public boolean getEnableLocator() {
        return _enableLocator;
    }

    public void setEnableLocator(boolean bool) {
        _enableLocator = bool;
    }

    public int getClientPort() {
        return _portBase;
    }

    /**
     * Accepts 0 to 65535, restarts the TCP port rotation at the new base and recomputes the max;
     * the range setter also recomputes it, so the two properties may arrive in either order.
     */
    public void setClientPort(int val) {
        if ((val < 0) || (val > PORT_MAX)) {
            throw new INITIALIZE("Invalid clientPort value");
        }
        _portBase = val;
        _portCur = _portBase;
        setClientPortMax();
    }


    public int getClientPortRange() {
        return _portRange;
    }

    public void setClientPortRange(int val) {
        if ((val < 0) || (val > PORT_MAX)) {
            throw new INITIALIZE("Invalid clientPortRange value");
        }
        _portRange = val;
        setClientPortMax();
    }

    /**
     * Base 5000 with range 10 gives 5010; base 65530 with range 10 is clamped to 65535; base 0
     * gives 0 whatever the range, meaning one attempt from a system-chosen port.
     */
    private void setClientPortMax() {
        if (_portBase == 0) {
            _portMax = 0;
        }
        else {
            _portMax = _portBase + _portRange;
            if (_portMax > PORT_MAX) _portMax = PORT_MAX;
        }
    }

    public int getKeepAliveTimer() {
        return _keepAliveTimer;
    }

    /**
     * Seconds from 0 to 120, used by the liveness thread only while connected.
     */
    public void setKeepAliveTimer(int timer) {
        if (timer < 0) {
            throw new INITIALIZE("Negative keepAliveTimer Value not allowed");
        }
        if (timer > 120) {
            throw new INITIALIZE("Greater than 120 keepAliveTimer Value not allowed");
        }
        _keepAliveTimer = timer;
        if (this.debug) {
            System.out.println("keepAliveTimer set to " + _keepAliveTimer + " seconds");
        }
    }

    public String getLocalhost() {
        return (_localHost != null ? _localHost.getHostName() : null);
    }

    /**
     * null, an empty string or "null" select the wildcard address, and so does a name that fails
     * to resolve. Only the UDP socket bound in the constructor uses it; TCP connections bind no
     * local address.
     */
    public void setLocalhost(String hostname) {
        if ((hostname == null) || ("".equals(hostname)) || ("null".equals(hostname))) {
            _localHost = null;
        }
        else {
            try {
                _localHost = InetAddress.getByName(hostname);
            }
            catch (Exception e) {
                if (this.debug) _orb.println("Exception getting localhost: " + e.toString());
                _localHost = null;
            }
        }
    }

    /**
     * The flag is set first so that threads and handlers hit by the teardown exit quietly. Then
     * comes a logout attempt whose errors are ignored, then the login probes are stopped, the
     * receiver is woken and the liveness thread interrupted.
     */
    public void shutdown() {
        _shutdownInProgress = true;
        if (_enableLocator) {
            try {
                logout();
            }
            catch (SystemException e) {
            }
        }
        shutdownLoginThreads();

        if (_datagramThread != null) {
            _datagramThread.shutdown();
            _datagramThread = null;
        }
        if (_areYouAliveThread != null) {
            _areYouAliveThread.interrupt();
            _areYouAliveThread = null;
        }
    }

    //------------------------ private_variables ---------------------------//
    private volatile boolean _shutdownInProgress = false;
    /**
     * True from the start of probing until a probe succeeds; logout sends nothing while it is set.
     */
    private volatile boolean _loginInProgress = false;
    /**
     * Set by DatagramThread.shutdown just before it wakes the blocked receive.
     */
    private volatile boolean _specialShutdown = false;

    Thread[] _loginThreads;
    public boolean debug;
    private boolean _enableCache;
    private boolean _failOver;
    private int _agentBroadcastPort;
    private String _ipAddr, _addrFile;
    private boolean _enableLocator;

    /**
     * Base and range come from properties; the max is derived from them, and cur is the rotating
     * TCP source port.
     */
    private int _portBase, _portRange, _portMax, _portCur;
    private InetAddress _localHost = null;

    private ORB _orb;
    DatagramSocket _socket;
    DatagramThread _datagramThread;
    Thread _areYouAliveThread;
    private boolean _rebindIfBind = false;


    /**
     * Address the agent reported during login.
     */
    DSAddr _agentAddr;
    private DSAddr _clientAddr;
    private boolean _connected;
    private boolean _reconnecting;

    /**
     * Set by the first successful login and never reset here. It enables the back-off, the retry
     * delay before broadcasting, and the exit on disconnect.
     */
    private boolean _connectedOnce;

    private static long _counter;

    private OADUser _oad;
    private RefreshImplementation _oadImpl;  // OAD implementation
    /**
     * makeString key mapped to ObjectInfo. It is filled by doGetIOR and pruned by markSuspect.
     */
    private Hashtable _cache = new Hashtable();
    /**
     * POA full name mapped to its wildcard IOR template; bind reads it for by-POA lookups.
     */
    private Hashtable _poa2ior;
    /**
     * (typeID, oid) mapped to an activated object's IOR; bind reads it for local lookups.
     */
    private ObjectsTable _object2ior;
    private Vector _registeredActivations;
    private Vector _registeredPOAs;
    /**
     * Built on the first login, then replaced by the previous agent's host on re-logins without
     * failOver.
     */
    private Vector _agentSearchOrder = null;
    private int _retryDelay;
    private int _backOffFactor;
    private int _keepAliveTimer = 120;
    /**
     * Trigger name mapped to a DSSet of DSTrigWrapper.
     */
    private DSDictionary _triggerDict = new DSDictionary();
    private DSReply _lastTriggerReply; // ReplyType should always be TRIGGER
    private TriggerHandler _triggerHandler = null;
    private final Object _lock = new Object();
    private DSSet _externalAgentAddrSet = null;

    //Exception constants
    public final static int NO_AGENT = -1000;
    /**
     * removeTrigger returns NO_SUCH_TRIGGER, SYS_ERROR or SUCCESS.
     */
    public final static int AGENT_NOT_RESPONDING = -999;
    public final static int NOT_LOGGED_IN = -998;
    public final static int QUEUE_FULL = -997;
    public final static int TIME_OUT = -996;
    public final static int NO_PROVIDERS = -995;
    public final static int PROVIDER_ALREADY_REGISTERED = -994;
    public final static int NO_SUCH_PROVIDER = -993;
    public final static int NO_SUCH_TRIGGER = -992;
    public final static int SYS_ERROR = -991;
    public final static int SUCCESS = 0;

    //Property constants
    public final static String AGENT_PREFIX = "vbroker.agent.";

    //General constants
    public final static int PORT_MAX = 65535;

    /**
     * Called on the DatagramThread for each decoded datagram with the sender's address and port;
     * each implementation filters by resource type and ignores the rest.
     */
    interface MessageHandler {
        public void handle(DSResource rsrc, InetAddress addr, int port);
    }
}
