package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.IntMap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;

/**
 * One GIOP connection shared by many client threads. At most one thread at a time, the reader,
 * pulls messages off the socket; it hands replies meant for other threads to their waiters in the
 * waiter table, keyed by request id.
 */
public class GiopConnection implements GIOPProtocolConnection
{
    protected ORB	   	_orb;
    protected Connection 	_connection;
    protected IntMap	 	_waiterTable;
    protected volatile boolean	_reader; /* Prohibits more than
					    one thread to read
					    directly from the
					    connection */
    private ClientConnectionManager _connManager;
    private ClientEngineBid	_bid;
    protected ReplyDispatcher	_dispatcher;
    private long		_timeStamp		=
	com.mivotro.vbroker.util.SystemUtil.currentTimeMillis();
    // added for QoS pseudo int.
    private long		_actualSendTime;

    protected static final int	FRAGMENTTABLE_SIZE = 29;
    protected static final int	WAITERTABLE_SIZE   = 29;
    private volatile IntMap	_fragmentTable;

    // state table for plugin usage
    private Map _connectionState = new HashMap();

    // ref count for plugin usage
    private int _refCount = 1;

    // true if this connection originated at this endpoint
    protected boolean _isConnectionOriginator;

    protected volatile boolean	   _closeConnectionReceived;
    /**
     * Both counters are static, so ids are unique across all connections of a role, not per
     * connection.
     */
    protected static int _connectionOriginatorRequestId; /* Connection Originator
                                                    * uses even request
                                                    * id's. Start ID set
                                                    * to 0 */
    protected static int _connectionAcceptorRequestid = 1; /* Connection Acceptor
                                                            * uses odd request
                                                            * id's. Start ID set
                                                            * to 1 */
    protected GIOPMessageFactory _messageFactory;


    public GiopConnection(ORB orb,
			  Connection connection)
    {
	_orb		   = orb;
	_connection	   = connection;
	_messageFactory    = createMessageFactory();
    }

    public GiopConnection(ORB orb,
                          Connection connection,
                          ClientConnectionManager manager,
                          ClientEngineBid bid)
    {
        this(orb, connection);
        _connManager = manager;
	_bid	     = bid;

        // Marks this side as originator, so nextId hands out even ids.
        _isConnectionOriginator = true; // by definition this is an outgoing connection
    }

    protected GIOPMessageFactory createMessageFactory()
    {
	return com.mivotro.vbroker.GIOP.MessageFactory.getInstance();
    }

    public long lastUsed()
    {
	return _timeStamp;
    }

    /**
     * Busy while a thread holds the reader role or any waiter is registered, including the -1
     * placeholder added by addReplyHandler.
     */
    public synchronized boolean inUse()
    {
	return _reader || waiterTable().size() > 0;
    }

    public synchronized void setState(String key, Object value) {
        _connectionState.put(key,value);
    }

    public synchronized Object getState(String key) {
        return _connectionState.get(key);
    }

    /**
     * Created on first use; the lock on this and the second null check keep two threads from each
     * creating a table.
     */
    protected com.mivotro.vbroker.util.IntMap fragmentTable()
    {
	if (_fragmentTable == null)
	    synchronized (this) {
		if (_fragmentTable == null)
		    _fragmentTable = new com.mivotro.vbroker.util.IntMap(
			FRAGMENTTABLE_SIZE);
	    }

	return _fragmentTable;
    }


    protected com.mivotro.vbroker.util.IntMap waiterTable()
    {
	if (_waiterTable == null)
	    synchronized (this) {
		if (_waiterTable == null)
		    _waiterTable = new com.mivotro.vbroker.util.IntMap(
			WAITERTABLE_SIZE);
	    }

	return _waiterTable;
    }

    public String toString()
    {
	return _connection.toString();
    }

    /**
     * Each call advances by 2, keeping originator ids even and acceptor ids odd: the originator's
     * first ids are 2, 4, 6 and the acceptor's are 3, 5, 7. The lock is on the class object
     * because the counters are static.
     */
    public int nextId()
    {
	synchronized(_thisClass) {
	    if (_isConnectionOriginator)
		return _connectionOriginatorRequestId+=2;
	    else
		return _connectionAcceptorRequestid+=2;
	}
    }

    public ClientEngineBid getBid()
    {
	return _bid;
    }

    /**
     * Not supported here; always throws INTERNAL.
     */
    public IOR locate(byte[]      objectKey,
		      Version	  version)
    {
	throw new INTERNAL();
    }


    /**
     * The waiter is registered before the bytes are written, so a reply read by another thread's
     * reader loop already has somewhere to land. When no reply is expected, req_id stays -1 and
     * nothing is registered.
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.Message message,
			     boolean expectReply,
			     long timeout)
    {
	int	req_id = -1;
	IntMap waiters = null;
	if (expectReply) {
	    req_id = ((com.mivotro.vbroker.ProtocolEngine.RequestMessage)message).requestId();
	    waiters = waiterTable();
	    waiters.put(req_id,
			new com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter
			(req_id));
	}

	try {
	    send_message(message, timeout);
	}
	catch (SystemException ex) {
	    // On TIMEOUT, any partly assembled fragments for this id are dropped as well.
	    if (ex instanceof TIMEOUT) cancel_request(req_id, timeout);

	    /* Need to remove the waiter before throwing the exception */

	    if (expectReply) waiters.remove(req_id);

	    throw ex;
	}
    }



    /**
     * The first call creates the dispatcher and, before it, a placeholder waiter under key -1;
     * receive_reply relies on that key to return messages that have no waiter of their own.
     */
    public
    void addReplyHandler(RequestMessage request,
			 MessageProtocolConnector.ReplyHandler handler) {

	if (_dispatcher == null)
	    synchronized (this) {
		if (_dispatcher == null) {
		    waiterTable().put(-1,
				      new com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter
				      (-1));
		    _dispatcher =
			(ReplyDispatcher)
			new com.mivotro.vbroker.GIOP.ReplyDispatcher(_orb, this);
		}
	    }

	_dispatcher.addReplyHandler(request, handler);
    }



    protected
    void send_message(com.mivotro.vbroker.ProtocolEngine.Message message) {
        send_message(message, 0L);
    }




    /**
     * The time stamp is taken before writing, so lastUsed reflects the last send attempt even when
     * it fails. Logging failures are swallowed so they never abort a send.
     */
    protected
    void send_message(com.mivotro.vbroker.ProtocolEngine.Message message, long timeout) {
        _timeStamp = com.mivotro.vbroker.util.SystemUtil.currentTimeMillis();

        if (_orb.logLevel >= 7) {
            try {
                _orb.logger().debug("****** Sending Message *****\n" +
                               message.messageWriter().toString());
            } catch (Exception e) {
                // do nothing and continue
            }
        }

        try {
            ((Message) message).write(_connection, timeout);
        }

        /* We want to propagate TIMEOUT exceptions to upper layers. */

        catch (TIMEOUT ex) {
            // TIMEOUT leaves the connection open and the waiters untouched; only other system
            // exceptions tear it down.
            throw ex;
        }

        /* If a COMM_FAILURE exception is thrown notify all of the
         * threads blocked on the next invoke. We also have to check if we
         * have received a CloseConnection message from server. It is
         * considered as a COMM_FAILURE exception. */

        catch (SystemException ex) {

            SystemException savedEx = ex;
            if (_closeConnectionReceived) {

                /* Since we got a CloseConnection message, server wants
                 * us to retry or re-try on alternative connection if
                 * there is one. Lets give them a COMM_FAILURE that they
                 * should catch and re-try. */

                savedEx = new COMM_FAILURE("CloseConnection message received from server.",
                                           1447166752,
                                           CompletionStatus.COMPLETED_NO);
            }

            // Waiters are failed before close so blocked threads wake with the exception.
            notifyException(savedEx);
            close();
            throw savedEx;
        }
    }


    /**
     * Not supported here; always throws INTERNAL.
     */
    public boolean poll_reply(int req_id) {
	throw new INTERNAL();
    }


    /**
     * Returns the reply for req_id, or null when no waiter is registered for it. The thread finds
     * its reply already delivered, waits on the current reader, or becomes the reader and reads
     * until its own reply arrives. timeout is in 100 ns units; dividing by 10000 gives
     * milliseconds.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int req_id, long timeout)
    {
	com.mivotro.vbroker.util.IntMap waiters = waiterTable();
	com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter
	    waiter = (com.mivotro.vbroker.GIOP.GiopConnection.
		      GiopConnectionReplyWaiter)
	    waiters.get(req_id);

	if (waiter == null)
	    return null;

	leaveSyncLoop : for (;;) {
	    // Fast path without locks; state is volatile, so a result stored by another thread is
	    // visible here.
	    switch (waiter.state) {
	    case com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.RECEIVED_REPLY:
		waiters.remove(req_id);
		return waiter.message;
	    case com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.EXCEPTION:
		waiters.remove(req_id);
		waiter.exception.fillInStackTrace();
		throw waiter.exception;
	    default:
		break;
	    }

	    /* We should not enter here unless we are in
	       REQUEST_SENT / TRY_READING state */

	    synchronized (waiter) {
		// Whether fresh (REQUEST_SENT) or woken to retry (TRY_READING), the thread waits again
		// until it claims the reader role or is handed a result.
		if (waiter.state == com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.
		    TRY_READING || waiter.state ==
		    com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.REQUEST_SENT) {
		    waiter.state = com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.WAITING_FOR_REPLY;
		}

		synchronized (this) {
		    if (! _reader) {
			_reader = true;
			// This break leaves the enclosing for loop, not just the synchronized block: the
			// thread now owns the reader role.
			break;
		    }
		}

		/* We are not able to read directly from the connection.
		   Sleep until we are signaled to wake up and reply into the
		   waiter or appropriate signal is received. */

		if (timeout > 0) {
		    long startTime = com.mivotro.vbroker.util.SystemUtil.
			currentTimeMillis();
		    // Example: a timeout of 50,000,000 puts endTime 5000 ms after startTime.
		    long endTime = startTime + (timeout / 10000);
		    long waitUntil = startTime;

		    while (waiter.state == com.mivotro.vbroker.GIOP.GiopConnection.
			   GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
			try {
			    // InterruptedException is ignored; the loop ends only when the state changes or
			    // the deadline passes.
			    waiter.wait(endTime-waitUntil);
			}
			catch (InterruptedException _ex) {
			}
			waitUntil = com.mivotro.vbroker.util.SystemUtil.currentTimeMillis();

			if (waitUntil >= endTime)
			    {
				// With the waiter removed, a late reply finds no waiter and is dropped or
				// dispatched by the reader.
				waiters.remove(req_id);
				throw new TIMEOUT("Read timed out at waiting stage",
						  1330446336,
						  CompletionStatus.COMPLETED_NO);
			    }
		    }

		    /* This value could be negative, in which case we will not
		       wait but continue with best effort */

		    timeout = timeout - ((waitUntil-startTime) * 10000);

		    if (_orb.debug)
			_orb.println("Waited for " + (waitUntil - startTime) +
				     " msecs waiting for connection to receive" +
				     " reply " + req_id);
		} else {
		    // Without a positive timeout the wait has no deadline.
		    while (waiter.state == com.mivotro.vbroker.GIOP.GiopConnection.
			   GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
			try {
			    waiter.wait();
			}
			catch (InterruptedException _ex) {
			}
		    }
		}

	    } /* synchronized (waiter) */
	} /* leaveSyncLoop: for (;;) */


	try {
	    // Another reader may have delivered this reply between the last check and claiming the
	    // reader role.
	    switch (waiter.state) {
	    case com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.
		RECEIVED_REPLY:
		waiters.remove(req_id);
		return waiter.message;
	    case com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.
		EXCEPTION:
		waiters.remove(req_id);
		waiter.exception.fillInStackTrace();
		throw waiter.exception;
	    default:
		break;
	    }

	    for (;;) {
		Message	message		 = (Message) receive_message(timeout);
		int	message_req_id   = getRequestId(message);

		if (message_req_id == req_id) {
		    waiters.remove(req_id);
		    return message;
		}

		com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter
		    w = (com.mivotro.vbroker.GIOP.GiopConnection.
			 GiopConnectionReplyWaiter)
		    waiters.get(message_req_id);

		/* If no one is waiting for this message, it must
                 * have timed out */

		if (w == null) {

		    /* In dispatched invocations we need to store
		     * reply destination, that is, the client thread
		     * that originated the request. Dispatcher doesn't
		     * need the request ID, but at the beginning of
		     * this method, you see that we expect the
		     * message_req_id to be equal to the removal key
		     * when calling waiters.remove(). Thats why we
		     * try inserting the client thread with reqId ==
		     * -1. */

		    if (_dispatcher != null) {
			// Only the placeholder thread under -1 receives unclaimed messages directly; any other
			// thread passes them to the dispatcher.
			if (req_id == -1)
			    return message;

			_dispatcher.dispatch(message);
		    }
		}
		else {
		    synchronized (w) {

			/* Store the message */

			w.message = message;

			/* Notify the waiter thread that we have stored
			 * the reply */

			w.state = com.mivotro.vbroker.GIOP.GiopConnection.
			    GiopConnectionReplyWaiter.RECEIVED_REPLY;
			w.notify();
		    }
		}
	    } /* for (;;) */
	}
	catch (TIMEOUT ex) {
	    // As at the waiting stage: the connection stays open for the other waiters and the
	    // cancel request, and a late reply finds no waiter.
	    waiters.remove(req_id);
	    throw ex;
	}
	catch (SystemException ex) {

	    /* Propagate this exception to other blocked waiters. Don't clear
	     * the waiters hashtable here since we will be closing the
	     * connection and new connection might be choosen. */

	    notifyException(ex);

	    /* Destroy the socket connection if there is any */

	    close();

	    /* Throw the excpetion. */

	    throw ex;
	}

	finally {

	    /* Now wake up other threads - Note that this method will be
	     * called on all the branches, there includes SystemExceptions
	     * as we have to propagate them to higher levels. */

	    _reader = false;
	    // Passes the reader role to one waiting thread. This runs on every exit, exceptions
	    // included, so waiting threads get their chance to read.
	    wakeupReader();
	}
    }



    /**
     * Only partly assembled fragments for req_id are discarded; the waiter entry is left to the
     * caller.
     */
    public void cancel_request(int req_id, long timeout)
    {
	fragmentTable().remove(req_id);
    }


    /**
     * Sends the request and blocks for its reply. A positive qosTimeout caps the send timeout:
     * with qosTimeout 30,000,000 and timeout 0 or 80,000,000, the send uses 30,000,000.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
							     long timeout, long qosTimeout)
    {
	if ((qosTimeout > 0) &&
	    ((timeout == 0) || (timeout > qosTimeout)))
	    timeout = qosTimeout;

	send_message(request, true, timeout);

	// added for QoS pseudo int.
	if (qosTimeout > 0) {
	    _actualSendTime =
		((QoSTimeInfo)_connection).getActualSendTime();
	    qosTimeout -= _actualSendTime * 10000;
	    if (qosTimeout <= 0)
		throw new TIMEOUT("Read timed out",
				  1330446336,
				  CompletionStatus.COMPLETED_NO);
	}

	// The reply wait uses only qosTimeout; when it is 0, receive_reply waits without a deadline.
	return receive_reply(request.requestId(), qosTimeout);
    }


    /**
     * Appends a fragment to the message started under the same request id. Returns the whole
     * message after the last fragment, otherwise null. A fragment with no stored start is dropped;
     * a byte-order mismatch drops the partial message too.
     */
    protected Message processFragment(FragmentMessage message)
    {
	int	int_request_id = message.requestId();
	Message incomingMessage;

	// An intermediate fragment leaves the partial message stored; the last one takes it out of the
	// table.
	if (message.fragmentsWillFollow()) {
	    incomingMessage = (Message) fragmentTable().get(int_request_id);
	}
	else {
	    incomingMessage = (Message) fragmentTable().remove(int_request_id);
	}

	if (incomingMessage == null) {
	    if (_orb.logLevel >= 3) {
		_orb.logger().err("GiopConnection.receive_message",
                             "Received a fragment message out of order. Ignoring it.",
                             new Object[] {message.toString()});
	    }
	    message.destroy();
	    return null;
	}
	else if (incomingMessage.byteOrder() != message.byteOrder()) {
	    /*
	     * Check if the byte order is same.
	     */
	    if (_orb.logLevel >= 3) {
		_orb.logger().err("GiopConnection.processFragment",
                             "Byteorder of message header and fragment are different. Ignoring it.",
                             new Object[] {message.toString()});
	    }
	    fragmentTable().remove(int_request_id);
	    message.destroy();
	    return null;
	}

	((InputStream) incomingMessage.messageReader()).copyAndDestroy(
	    (InputStream) message.messageReader(), 16);

	// The rest of the header is read only once the body is complete.
	if (message.fragmentsWillFollow()) return null;

        ((FragmentableMessage) incomingMessage).readRestOfHeader();

	return incomingMessage;
    }


    /**
     * Loops until a complete message is read: a message announcing more fragments is parked in the
     * fragment table until processFragment completes it.
     */
    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout)
    {
	try {
	    Message message;

	    do {

                message = _messageFactory.readMessage(_orb,
                                                      _connection,
                                                      timeout);

		if (message.isFragment()) {
		    message = processFragment((FragmentMessage)message);
		}
		else if (message.fragmentsWillFollow()) {
                    fragmentTable().put(((FragmentableMessage)
                                         message).requestId(),
                                        message);
		    message = null; // waiting for more fragments
		}
	    } while (message == null);

	    if (_orb.logLevel >= 7) {
		try {
		    _orb.logger().debug("****** Received Message *****\n" +
				   message.messageReader().toString());
		} catch (Exception e) {
		    // do nothing and continue
		}
	    }

	    return message;
	}

	/* We want to propagate TIMEOUT exceptions to upper layers. */

	catch( TIMEOUT ex ) {
	    // TIMEOUT keeps the connection open; any other system exception closes it.
	    throw ex;
	}

	/* Destroy the socket connection if there is any */

	catch (SystemException ex) {
	    close();
	    throw ex;
	}
    }

    /**
     * Fails every waiter still pending (REQUEST_SENT or WAITING_FOR_REPLY) with a COMM_FAILURE
     * carrying the original message, minor code and completion status. Waiters already holding a
     * reply keep it, and an exception already stored is not replaced.
     */
    protected void notifyException(SystemException ex)
    {
	IntMap waiters = waiterTable();

	synchronized(waiters) {
	    for (Enumeration e = waiters.elements(); e.hasMoreElements(); ) {
		com.mivotro.vbroker.GIOP.GiopConnection.
			GiopConnectionReplyWaiter w = (com.mivotro.vbroker.GIOP.
						       GiopConnection.
						       GiopConnectionReplyWaiter)
		    e.nextElement();

		synchronized(w) {
		    if ((w.state == com.mivotro.vbroker.GIOP.GiopConnection.
			 GiopConnectionReplyWaiter.WAITING_FOR_REPLY) ||
			(w.state == com.mivotro.vbroker.GIOP.GiopConnection.
			 GiopConnectionReplyWaiter.REQUEST_SENT)) {
			if (w.exception == null)
			    w.exception = new COMM_FAILURE(ex.getMessage(),
							   ex.minor,
							   ex.completed);
			w.state =
			    com.mivotro.vbroker.GIOP.GiopConnection.
			    GiopConnectionReplyWaiter.EXCEPTION;
			w.notify();
		    }
		}
	    }
	}
    }

    /**
     * Only these two message types are matched to waiters by request id. Any other type releases
     * the message and throws, which ends the reader loop in receive_reply.
     */
    protected final int getRequestId(Message message) {
	switch(message.messageType()) {
	case 1:
	case 4:
	    return ((FragmentableMessage) message).requestId();
	case 5: // CloseConnection
	    // The flag makes a later failed send also surface as a retryable COMM_FAILURE.
	    _closeConnectionReceived = true;
	    message.release();
	    throw new COMM_FAILURE("CloseConnection message received from server.",
				   1447166752,
				   CompletionStatus.COMPLETED_NO);
	default:
	    message.release();
	    throw new MARSHAL("Unexpected message type: " + message.messageType());
	}
    }

    /**
     * Hands the reader role to at most one thread in WAITING_FOR_REPLY. It moves that thread to
     * TRY_READING, so it loops back and tries to claim _reader.
     */
    protected final void wakeupReader()
    {
	IntMap waiters = waiterTable();

	synchronized (waiters) {
	    if (waiters.isEmpty())
		return;

	    for (Enumeration e = waiters.elements(); e.hasMoreElements(); ) {
		com.mivotro.vbroker.GIOP.GiopConnection.
		    GiopConnectionReplyWaiter w = (com.mivotro.vbroker.GIOP.
						   GiopConnection.
						   GiopConnectionReplyWaiter)
		    e.nextElement();

		if (w.state == com.mivotro.vbroker.GIOP.GiopConnection.
		    GiopConnectionReplyWaiter.WAITING_FOR_REPLY) {
		    synchronized (w) {
			// State is rechecked under the waiter's lock; a reply or exception may have arrived
			// since the unlocked check.
			if (w.state !=
			    com.mivotro.vbroker.GIOP.GiopConnection.GiopConnectionReplyWaiter.WAITING_FOR_REPLY)
			    continue;
			w.state = com.mivotro.vbroker.GIOP.GiopConnection.
			    GiopConnectionReplyWaiter.TRY_READING;
			w.notify();
		    }
		    return;
		}
	    }
	}
    }

    /**
     * Removes this connection from its manager, then closes the socket under the waiter table's
     * lock. This keeps the close from overlapping notifyException or wakeupReader walking the
     * table. Always returns true.
     */
    public boolean close()
    {
    if( _connManager != null )
		_connManager.destroy( this );
    synchronized(waiterTable()) {
	_connection.close();
    }
	return true;
    }


    public Connection getConnection() {
        return _connection;
    }

    /**
     * The count starts at 1 and each duplicate adds one; the manager is told only when the count
     * reaches 0.
     */
    public void release() {
	boolean destroy=false;
	synchronized( this ) {
	    if( --_refCount == 0 ) destroy=true;
	}
	if( destroy && _connManager!=null)
	    _connManager.release( this );
    }

    public synchronized ProtocolConnection duplicate() {
	_refCount++;
	return this;
    }

    public int refCount() {
	return _refCount;
    }

    public boolean isConnectionOriginator() {
        return _isConnectionOriginator;
    }

    /**
     * Bidirectional GIOP is never enabled by this class.
     */
    public boolean BiDirEnabled() {
        return false;
    }


    //
    // An "inner class" that is used to store the reply while waiting
    // for the thread which invoked the request to receive the reply.
    //
    protected final static class GiopConnectionReplyWaiter
    {
	GiopConnectionReplyWaiter(int req_id) {
	    this.req_id = req_id;
	}

	public int		req_id;
	public Message		message;
	public SystemException	exception;

	/**
	 * volatile because receive_reply and wakeupReader read it without holding the waiter's lock.
	 */
	public volatile short	state = REQUEST_SENT;

	/*
	 * Possible values of the state.
	 * This class is thread safe.
	 *
	 * The state transitions of this class is easy to understand using
	 * Regular expression.
	 * 
	 * REQUEST_SENT (WAITING_FOR_REPLY (TRY_READING)?)? (( RECEIVED_REPLY
	 * ) | (EXCEPTION))
	 */

	public static final short REQUEST_SENT = 0;
	public static final short WAITING_FOR_REPLY = 1;
	public static final short TRY_READING = 2;
	public static final short RECEIVED_REPLY = 3;
	public static final short EXCEPTION = 4;
    }


    static Class loadClass(String clsname) {
	try {
	    return Class.forName(clsname);
	}
	catch (ClassNotFoundException ex) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError(ex.getMessage());
	}
    }

    static Class giopConnectionClass;
    static { giopConnectionClass = (giopConnectionClass != null) ? giopConnectionClass :
                 loadClass("com.mivotro.vbroker.GIOP.GiopConnection"); };

    /**
     * Initialized after the static block above, so it holds the loaded class; nextId locks on it.
     */
    private static Class _thisClass = giopConnectionClass;
}
