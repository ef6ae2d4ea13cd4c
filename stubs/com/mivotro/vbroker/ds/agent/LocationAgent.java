/*
 * Stand-in for the location agent daemon, a separate server that ds/DSUser.java talks to and that
 * is not in this tree. Written from its callers (ds/DSUser.java, ds/Util.java, ds/IStream.java)
 * with the tree's own protocol classes (com.mivotro.vbroker.ds.DS*, IStream, OStream). It answers
 * discovery and login on UDP vbroker.agent.port (0 or unset means 14000), keeps the registrations
 * of the clients logged in (register, unregister, lookup, triggers, keepalive, logout), lists all
 * names and the providers of a name and type on TCP at the same port, and reports the peer agents
 * given with -peer that answer discovery. Clients that stop answering are dropped with their
 * registrations.
 *
 *   java -Dvbroker.agent.port=14000 com.mivotro.vbroker.ds.agent.LocationAgent
 *        [-peer host[:port]]... [-check seconds] [-verbose]
 */
package com.mivotro.vbroker.ds.agent;

import com.mivotro.vbroker.ds.DSAMessage;
import com.mivotro.vbroker.ds.DSAReply;
import com.mivotro.vbroker.ds.DSAddr;
import com.mivotro.vbroker.ds.DSName;
import com.mivotro.vbroker.ds.DSProvider;
import com.mivotro.vbroker.ds.DSReply;
import com.mivotro.vbroker.ds.DSRequest;
import com.mivotro.vbroker.ds.DSResource;
import com.mivotro.vbroker.ds.DSSet;
import com.mivotro.vbroker.ds.DSUser;
import com.mivotro.vbroker.ds.IStream;
import com.mivotro.vbroker.ds.OStream;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class LocationAgent {

    static final int DEFAULT_PORT = 14000;
    static final int MAX_PACKET_LENGTH = 8192;
    // an unanswered message to a client or peer is sent this many times, the wait doubling
    static final int SENDS = 4;
    static final int FIRST_WAIT = 250;

    /** A logged-in client: where it answers, when it was last heard, what it registered. */
    static final class Client {
        final DSAddr addr;
        long lastHeard;
        final Vector providers = new Vector();
        final Vector triggers = new Vector();
        // replies already sent, by request number, for the client's retransmissions
        final Map replies = new LinkedHashMap() {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > 64;
            }
        };

        Client(DSAddr addr) {
            this.addr = addr;
            lastHeard = System.currentTimeMillis();
        }
    }

    private final DatagramSocket _udp;
    private final ServerSocket _tcp;
    private final DSAddr _self;
    private final DSAddr _tcpAddr;
    private final Vector _peers;
    private final DSSet _livePeers = new DSSet();
    private final int _checkSeconds;
    private final boolean _verbose;

    private final Hashtable _clients = new Hashtable();   // DSAddr -> Client
    private final Hashtable _pending = new Hashtable();   // Integer -> Waiter

    /** Waits for the answer to one message this agent sent. */
    static final class Waiter {
        DSResource answer;
    }

    public LocationAgent(int port, Vector peers, int checkSeconds, boolean verbose) throws IOException {
        _udp = new DatagramSocket(port);
        _tcp = new ServerSocket(port);
        String host = System.getProperty("vbroker.agent.localhost",
                System.getProperty("vbroker.orb.localhost", ""));
        if (host.equals("") || host.equals("null")) {
            try {
                host = InetAddress.getLocalHost().getHostAddress();
            }
            catch (IOException e) {
                host = "127.0.0.1";
            }
        }
        _self = new DSAddr(host, _udp.getLocalPort());
        _tcpAddr = new DSAddr(host, _tcp.getLocalPort());
        _peers = peers;
        _checkSeconds = checkSeconds;
        _verbose = verbose;
    }

    public DSAddr address() {
        return _self;
    }

    /** Starts the UDP, TCP and check threads and returns. */
    public void start() {
        thread("LocationAgent-udp", new Runnable() {
            public void run() {
                receiveLoop();
            }
        });
        thread("LocationAgent-tcp", new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
        thread("LocationAgent-check", new Runnable() {
            public void run() {
                checkLoop();
            }
        });
    }

    public void shutdown() {
        _udp.close();
        try {
            _tcp.close();
        }
        catch (IOException e) {
        }
    }

    private static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void log(String s) {
        if (_verbose) {
            System.out.println("agent: " + s);
        }
    }

    //------------------------------ UDP ------------------------------//

    private void receiveLoop() {
        while (!_udp.isClosed()) {
            try {
                byte[] buf = new byte[MAX_PACKET_LENGTH];
                DatagramPacket pkt = new DatagramPacket(buf, buf.length);
                _udp.receive(pkt);
                DSResource res = new IStream(pkt).read_Resource();
                DSAddr from = new DSAddr(pkt.getAddress(), pkt.getPort());
                log("from " + from + ": " + res);
                heard(from);
                if (res instanceof DSAMessage) {
                    handleMessage((DSAMessage) res, from);
                }
                else if (res instanceof DSRequest) {
                    handleRequest((DSRequest) res, from);
                }
                else if (res instanceof DSReply) {
                    answered(((DSReply) res).requestNumber(), res);
                }
                else if (res instanceof DSAReply) {
                    answered(((DSAReply) res).requestNumber(), res);
                }
            }
            catch (Exception e) {
                if (_udp.isClosed()) {
                    return;
                }
                log("bad message: " + e);
            }
        }
    }

    private void send(DSResource r, DSAddr to) {
        log("to " + to + ": " + r);
        OStream out = new OStream();
        out.write_Resource(r);
        out.flush(_udp, to.inetAddress(), to.portNumber());
    }

    private void answered(int number, DSResource answer) {
        Waiter w = (Waiter) _pending.remove(Integer.valueOf(number));
        if (w != null) {
            synchronized (w) {
                w.answer = answer;
                w.notify();
            }
        }
    }

    /**
     * Sends a message until its answer comes (or SENDS tries pass); never on the UDP thread,
     * which is the one that delivers answers.
     */
    private DSResource sendAndWait(DSResource r, int number, DSAddr to) {
        Waiter w = new Waiter();
        Integer key = Integer.valueOf(number);
        _pending.put(key, w);
        try {
            synchronized (w) {
                for (int i = 0; i < SENDS && w.answer == null; i++) {
                    send(r, to);
                    try {
                        w.wait(FIRST_WAIT << i);
                    }
                    catch (InterruptedException e) {
                        break;
                    }
                }
                return w.answer;
            }
        }
        finally {
            _pending.remove(key);
        }
    }

    private synchronized void heard(DSAddr from) {
        Client c = (Client) _clients.get(from);
        if (c != null) {
            c.lastHeard = System.currentTimeMillis();
        }
    }

    private void handleMessage(DSAMessage msg, DSAddr from) {
        switch (msg.messageType()) {
        case 6:     // where is the agent
            send(new DSAReply(msg, 5, DSUser.SUCCESS, _self), from);
            break;
        case 9:     // where is the stream handler
            send(new DSAReply(msg, 8, DSUser.SUCCESS, _tcpAddr), from);
            break;
        case 7:     // a client suspects a provider: check its owner
            if (msg.messageObject() instanceof DSProvider) {
                final Client owner = ownerOf((DSProvider) msg.messageObject());
                if (owner != null) {
                    thread("LocationAgent-verify", new Runnable() {
                        public void run() {
                            verify(owner);
                        }
                    });
                }
            }
            break;
        default:
            send(new DSAReply(msg, msg.messageType(), DSUser.SYS_ERROR, null), from);
        }
    }

    private void handleRequest(DSRequest req, DSAddr from) {
        DSReply reply;
        synchronized (this) {
            Client c = (Client) _clients.get(from);
            if (c != null) {
                reply = (DSReply) c.replies.get(Integer.valueOf(req.messageNumber()));
                if (reply != null) {   // a retransmission: answer as before
                    send(reply, from);
                    return;
                }
            }
            boolean unknown = c == null;
            if (unknown && req.requestType() != 10) {
                c = new Client(from);
                _clients.put(from, c);
            }
            reply = answer(req, c);
            if (c != null && req.requestType() != 10) {
                c.replies.put(Integer.valueOf(req.messageNumber()), reply);
            }
            if (unknown && req.requestType() != 0 && req.requestType() != 10) {
                // a client this agent does not know (it was dropped, or the agent restarted):
                // have it log in again, which registers all its objects again
                final DSAddr to = from;
                thread("LocationAgent-relogin", new Runnable() {
                    public void run() {
                        DSRequest relogin = new DSRequest(10, null);
                        sendAndWait(relogin, relogin.messageNumber(), to);
                    }
                });
            }
        }
        send(reply, from);
    }

    // called with the lock held
    private DSReply answer(DSRequest req, Client c) {
        DSResource obj = req.requestObject();
        switch (req.requestType()) {
        case 0:     // login
            return new DSReply(2, req, DSUser.SUCCESS, null);
        case 2:     // keepalive
            return new DSReply(4, req, DSUser.SUCCESS, null);
        case 3: {   // lookup
            DSProvider p = obj instanceof DSName ? firstProvider((DSName) obj) : null;
            return p != null ? new DSReply(5, req, DSUser.SUCCESS, p)
                             : new DSReply(5, req, DSUser.NO_PROVIDERS, null);
        }
        case 4: {   // set a trigger
            if (!(obj instanceof DSName)) {
                break;
            }
            if (!c.triggers.contains(obj)) {
                c.triggers.addElement(obj);
            }
            DSProvider p = firstProvider((DSName) obj);
            return p != null ? new DSReply(6, req, DSUser.SUCCESS, p)
                             : new DSReply(3, req, DSUser.SUCCESS, null);
        }
        case 5: {   // register
            if (!(obj instanceof DSProvider)) {
                break;
            }
            DSProvider p = (DSProvider) obj;
            c.providers.removeElement(p);
            c.providers.addElement(p);
            fire(p, true);
            return new DSReply(7, req, DSUser.SUCCESS, null);
        }
        case 6: {   // unregister
            if (!(obj instanceof DSProvider)) {
                break;
            }
            DSProvider p = (DSProvider) obj;
            Client owner = c.providers.contains(p) ? c : ownerOf(p);
            if (owner == null) {
                return new DSReply(8, req, DSUser.NO_SUCH_PROVIDER, null);
            }
            int index = owner.providers.indexOf(p);
            DSProvider stored = (DSProvider) owner.providers.elementAt(index);
            owner.providers.removeElementAt(index);
            fire(stored, false);
            return new DSReply(8, req, DSUser.SUCCESS, null);
        }
        case 7:     // remove a trigger
            return c.triggers.removeElement(obj) ? new DSReply(9, req, DSUser.SUCCESS, null)
                                                 : new DSReply(9, req, DSUser.NO_SUCH_TRIGGER, null);
        case 8:     // peer agents
            return new DSReply(10, req, DSUser.SUCCESS, livePeers());
        case 9:     // providers of a name and type
            return obj instanceof DSName ? new DSReply(11, req, DSUser.SUCCESS, providers((DSName) obj))
                                         : new DSReply(11, req, DSUser.SYS_ERROR, null);
        case 10:    // logout
            if (c != null) {
                drop(c);
            }
            return new DSReply(12, req, DSUser.SUCCESS, null);
        case 11:    // all names
            return new DSReply(11, req, DSUser.SUCCESS, names());
        default:
        }
        return new DSReply(req.requestType(), req, DSUser.SYS_ERROR, null);
    }

    //--------------------------- the tables ---------------------------//

    private synchronized DSProvider firstProvider(DSName name) {
        Enumeration e = _clients.elements();
        while (e.hasMoreElements()) {
            Vector v = ((Client) e.nextElement()).providers;
            for (int i = 0; i < v.size(); i++) {
                DSProvider p = (DSProvider) v.elementAt(i);
                if (name.equals(p.name())) {
                    return p;
                }
            }
        }
        return null;
    }

    synchronized DSSet providers(DSName name) {
        DSSet set = new DSSet();
        Enumeration e = _clients.elements();
        while (e.hasMoreElements()) {
            Vector v = ((Client) e.nextElement()).providers;
            for (int i = 0; i < v.size(); i++) {
                DSProvider p = (DSProvider) v.elementAt(i);
                if (name.equals(p.name())) {
                    set.add(p);
                }
            }
        }
        return set;
    }

    synchronized DSSet names() {
        DSSet set = new DSSet();
        Enumeration e = _clients.elements();
        while (e.hasMoreElements()) {
            Vector v = ((Client) e.nextElement()).providers;
            for (int i = 0; i < v.size(); i++) {
                set.add(((DSProvider) v.elementAt(i)).name());
            }
        }
        return set;
    }

    private synchronized Client ownerOf(DSProvider p) {
        Enumeration e = _clients.elements();
        while (e.hasMoreElements()) {
            Client c = (Client) e.nextElement();
            if (c.providers.contains(p)) {
                return c;
            }
        }
        return null;
    }

    /** Forgets a client and tells the watchers of its providers that they are gone. */
    private synchronized void drop(Client c) {
        if (_clients.get(c.addr) != c) {
            return;
        }
        log("dropping client " + c.addr);
        _clients.remove(c.addr);
        for (int i = 0; i < c.providers.size(); i++) {
            fire((DSProvider) c.providers.elementAt(i), false);
        }
        c.providers.removeAllElements();
    }

    /**
     * Sends a trigger (ok: the provider came up; not ok: it went away) to every client watching
     * the provider's name, each until it acks.
     */
    private synchronized void fire(DSProvider p, boolean up) {
        Enumeration e = _clients.elements();
        while (e.hasMoreElements()) {
            Client c = (Client) e.nextElement();
            if (!c.triggers.contains(p.name())) {
                continue;
            }
            final DSReply trigger = new DSReply(6, up ? DSUser.SUCCESS : DSUser.NO_SUCH_PROVIDER, p);
            final DSAddr to = c.addr;
            thread("LocationAgent-trigger", new Runnable() {
                public void run() {
                    sendAndWait(trigger, trigger.messageNumber(), to);
                }
            });
        }
    }

    //-------------------------- liveness ---------------------------//

    /** Asks a client whether it is there; drops it when it does not answer. */
    private void verify(Client c) {
        DSRequest ping = new DSRequest(2, null);
        if (sendAndWait(ping, ping.messageNumber(), c.addr) == null) {
            drop(c);
        }
    }

    private DSSet livePeers() {
        DSSet set = new DSSet();
        Enumeration e = _livePeers.elements();
        while (e.hasMoreElements()) {
            set.add((DSResource) e.nextElement());
        }
        return set;
    }

    private void checkPeers() {
        for (int i = 0; i < _peers.size(); i++) {
            DSAddr peer = (DSAddr) _peers.elementAt(i);
            DSAMessage where = new DSAMessage(6, null);
            DSResource answer = sendAndWait(where, where.messageNumber(), peer);
            if (answer instanceof DSAReply && ((DSAReply) answer).ok()) {
                _livePeers.add(peer);
            }
            else {
                _livePeers.remove(peer);
            }
        }
    }

    /** Every check period: checks the peers, and pings the clients not heard from in it. */
    private void checkLoop() {
        while (!_udp.isClosed()) {
            checkPeers();
            long limit = System.currentTimeMillis() - _checkSeconds * 1000L;
            Vector silent = new Vector();
            synchronized (this) {
                Enumeration e = _clients.elements();
                while (e.hasMoreElements()) {
                    Client c = (Client) e.nextElement();
                    if (c.lastHeard < limit) {
                        silent.addElement(c);
                    }
                }
            }
            for (int i = 0; i < silent.size(); i++) {
                final Client c = (Client) silent.elementAt(i);
                thread("LocationAgent-verify", new Runnable() {
                    public void run() {
                        verify(c);
                    }
                });
            }
            try {
                Thread.sleep(_checkSeconds * 1000L);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }

    //------------------------------ TCP ------------------------------//

    private void acceptLoop() {
        while (!_tcp.isClosed()) {
            try {
                final Socket s = _tcp.accept();
                thread("LocationAgent-stream", new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
            }
            catch (IOException e) {
                if (_tcp.isClosed()) {
                    return;
                }
                log("accept: " + e);
            }
        }
    }

    /** One request on a stream connection (all names, or providers of a name), one reply. */
    private void serve(Socket s) {
        try {
            DSResource res = new IStream(s).read_Resource();
            log("stream: " + res);
            if (res instanceof DSRequest) {
                DSRequest req = (DSRequest) res;
                DSReply reply;
                switch (req.requestType()) {
                case 9:
                case 11:
                    synchronized (this) {
                        reply = answer(req, null);
                    }
                    break;
                default:
                    reply = new DSReply(req.requestType(), req, DSUser.SYS_ERROR, null);
                }
                OStream out = new OStream();
                out.write_Resource(reply);
                out.send(s);
            }
        }
        catch (Exception e) {
            log("stream: " + e);
        }
        finally {
            try {
                s.close();
            }
            catch (IOException e) {
            }
        }
    }

    //------------------------------ main ------------------------------//

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("vbroker.agent.port", 0).intValue();
        if (port == 0) {
            port = DEFAULT_PORT;
        }
        Vector peers = new Vector();
        int check = 30;
        boolean verbose = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-peer") && i + 1 < args.length) {
                String p = args[++i];
                int colon = p.lastIndexOf(':');
                if (colon > 0) {
                    peers.addElement(new DSAddr(p.substring(0, colon),
                            Integer.parseInt(p.substring(colon + 1))));
                }
                else {
                    peers.addElement(new DSAddr(p, port));
                }
            }
            else if (args[i].equals("-check") && i + 1 < args.length) {
                check = Integer.parseInt(args[++i]);
            }
            else if (args[i].equals("-verbose") || args[i].equals("-v")) {
                verbose = true;
            }
            else {
                System.out.println("Usage: LocationAgent [-peer host[:port]]... [-check seconds] [-verbose]");
                System.out.println("       (port: -Dvbroker.agent.port, default " + DEFAULT_PORT + ")");
                System.exit(1);
            }
        }
        LocationAgent agent = new LocationAgent(port, peers, check, verbose);
        agent.start();
        System.out.println("Location agent stand-in listening at " + agent.address());
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
