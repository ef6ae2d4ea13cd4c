package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.LocateReplyMessage;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;

import java.util.Vector;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;

/**
 * An IIOP connection that carries requests in both directions: replies are handed to the threads
 * waiting for them, incoming requests (Request, CancelRequest, LocateRequest) to the adapter that
 * calls receive_request. Only one thread reads the socket at a time (the reader role of
 * GiopConnection); a request read by a thread waiting for a reply is queued for the adapter.
 */
public class ProtocolConnection extends GiopConnection
{
    /**
     * Requests waiting for receive_request, oldest first. Its monitor also guards the queue's
     * wait/notify.
     */
    private final Vector _requests = new Vector();

    /**
     * An accepted connection.
     */
    public ProtocolConnection(ORB orb, Connection connection)
    {
        super(orb, connection);
    }

    /**
     * An outgoing connection, kept by manager under bid.
     */
    public ProtocolConnection(ORB orb, Connection connection,
                              ClientConnectionManager manager, ClientEngineBid bid)
    {
        super(orb, connection, manager, bid);
    }

    private static boolean isRequest(Message m)
    {
        // GIOP message type numbers.
        switch (m.messageType()) {
        case 0:   // Request
        case 2:   // CancelRequest
        case 3:   // LocateRequest
            return true;
        default:
            return false;
        }
    }

    /**
     * Requests read while waiting for a reply are queued for receive_request, and reading goes
     * on until a message that is not a request arrives.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout)
    {
        for (;;) {
            // Runs in the thread that holds the reader role, so queued requests cannot be read by
            // anyone else.
            Message m = (Message) super.receive_message(timeout);
            if (!isRequest(m))
                return m;
            synchronized (_requests) {
                _requests.addElement(m);
                // Wakes threads blocked in nextRequest.
                _requests.notifyAll();
            }
        }
    }

    /**
     * When a thread gives up the reader role, a thread waiting in receive_request may take it.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int req_id, long timeout)
    {
        try {
            return super.receive_reply(req_id, timeout);
        } finally {
            // Runs even when receive_reply throws, so a waiting thread can claim the reader role
            // that was given up.
            synchronized (_requests) {
                _requests.notifyAll();
            }
        }
    }

    /**
     * Returns the next incoming request, CloseConnection or MessageError for this connection.
     * Requests the matcher does not accept are answered here with OBJECT_NOT_EXIST (or an unknown
     * object LocateReply); a request whose target cannot be matched gets the matcher's
     * needs-addressing-mode reply. A null matcher accepts everything. The timeout is in
     * 100-nanosecond units; 0 waits without limit.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_request(long timeout, RequestMatcher matcher)
    {
        for (;;) {
            Message m = nextRequest(timeout);
            // CancelRequest, CloseConnection and MessageError skip matching and go straight to the
            // caller.
            if (matcher == null || !isRequest(m) || m.messageType() == 2)
                return m;
            com.mivotro.vbroker.ProtocolEngine.Message r = matcher.needsAddressingMode(m);
            // A different object means the matcher built an addressing-mode reply. It is sent,
            // both messages are released, and reading goes on.
            if (r != m) {
                send_message(r, false, 0);
                ((Message) r).release();
                m.release();
                continue;
            }
            if (matcher.matches(m))
                return m;
            // reject releases m, so it must not be used after this call.
            reject(m);
        }
    }

    private void reject(Message m)
    {
        if (_orb.debug)
            _orb.println("Rejecting request not meant for this adapter: " + m);
        Message reply = null;
        // Type 0 is Request. A oneway request gets no reply and is just dropped. Reply status 2
        // carries a system exception.
        if (m.messageType() == 0) {
            RequestMessage req = (RequestMessage) m;
            if (req.responseExpected()) {
                ReplyMessage r = new ReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(),
                                                  Constants.EMPTY_SERVICE_CONTEXT_LIST, 2);
                SE.write(r.messageWriter(), new OBJECT_NOT_EXIST(0, CompletionStatus.COMPLETED_NO));
                reply = r;
            }
        } else {
            com.mivotro.vbroker.GIOP.LocateRequestMessage req = (com.mivotro.vbroker.GIOP.LocateRequestMessage) m;
            // LocateReply status 0 says the object is unknown.
            reply = new LocateReplyMessage(_orb, req.byteOrder(), req.version(), req.requestId(), 0);
        }
        // The reply already holds the ids it needs, so the request can be released before sending.
        m.release();
        if (reply != null) {
            send_message(reply, false, 0);
            reply.release();
        }
    }

    /**
     * Takes a queued request, or reads the connection when no other thread does; replies read on
     * the way go to their waiters.
     */
    private Message nextRequest(long timeout)
    {
        // The timeout is in 100 ns units, so dividing by 10000 gives ms. For example 50,000,000
        // gives 5000 ms. A deadline of 0 means no limit.
        long deadline = timeout > 0
            ? com.mivotro.vbroker.util.SystemUtil.currentTimeMillis() + timeout / 10000 : 0;
        for (;;) {
            synchronized (_requests) {
                if (!_requests.isEmpty()) {
                    Message m = (Message) _requests.elementAt(0);
                    _requests.removeElementAt(0);
                    return m;
                }
                boolean claimed = false;
                // The lock order is _requests, then this. Code that holds both must take them in
                // that order.
                synchronized (this) {
                    if (!_reader) {
                        _reader = true;
                        claimed = true;
                    }
                }
                if (!claimed) {
                    long wait = 0;
                    if (deadline != 0) {
                        wait = deadline - com.mivotro.vbroker.util.SystemUtil.currentTimeMillis();
                        if (wait <= 0)
                            throw new TIMEOUT("Read timed out", 1330446336, CompletionStatus.COMPLETED_NO);
                    }
                    try {
                        // wait(0) waits without limit. A queued request or a released reader role
                        // wakes it.
                        _requests.wait(wait);
                    } catch (InterruptedException e) {
                    }
                    // After waking, the queue and the reader role are checked again.
                    continue;
                }
            }
            try {
                // Reads outside the _requests lock, so other threads can queue and take requests
                // while this one blocks on the socket.
                return readRequest(timeout);
            } finally {
                // The reader role is given back on return and on failure. Then threads in
                // receive_reply and in nextRequest are woken to claim it.
                synchronized (this) {
                    _reader = false;
                }
                wakeupReader();
                synchronized (_requests) {
                    _requests.notifyAll();
                }
            }
        }
    }

    private Message readRequest(long timeout)
    {
        try {
            for (;;) {
                // Calls super so that requests are returned here instead of queued by the override
                // above.
                Message m = (Message) super.receive_message(timeout);
                switch (m.messageType()) {
                case 1:   // Reply
                case 4:   // LocateReply
                    deliver(m);
                    break;
                default:
                    return m;
                }
            }
        } catch (TIMEOUT ex) {
            throw ex;
        } catch (SystemException ex) {
            notifyException(ex);
            throw ex;
        }
    }

    private void deliver(Message m)
    {
        int id = getRequestId(m);
        GiopConnectionReplyWaiter w = (GiopConnectionReplyWaiter) waiterTable().get(id);
        // An id of -1 has no waiter. Replies nobody waits for go to the dispatcher, or are
        // released when there is none.
        if (w != null && id != -1) {
            synchronized (w) {
                w.message = m;
                w.state = GiopConnectionReplyWaiter.RECEIVED_REPLY;
                w.notify();
            }
        } else if (_dispatcher != null) {
            _dispatcher.dispatch(m);
        } else {
            m.release();
        }
    }
}
