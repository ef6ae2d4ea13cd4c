/*
 * Routes GIOP replies from one connection to the handlers waiting on them, using its own thread
 * pool. Each request registers a handler under its request id. A reply is matched by id and its
 * handler is removed, so a handler receives at most one reply. One pooled task waits on the
 * connection and reschedules itself as soon as a reply arrives. A SystemException is passed to
 * every handler still registered.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ThreadPool;
import com.mivotro.vbroker.orb.Work;
import com.mivotro.vbroker.util.IntMap;

import java.util.Enumeration;

public class ReplyDispatcher
	extends ThreadPool
	implements Work
{
	final ORB _orb;
	final IntMap _handlers;
	final GiopConnection _connection;
	public static final int WAITER_ID = -1;

	ReplyDispatcher(ORB orb, GiopConnection con)
	{
		_orb = orb;
		_connection = con;
		_handlers = new IntMap();

		// Starts the first receiving task; without it no reply would be read from the connection.
		doWork( this );
	}

	public void addReplyHandler(RequestMessage message, MessageProtocolConnector.ReplyHandler handler)
	{
		_handlers.put( message.request_id(), handler );
	}

	public void dispatch(com.mivotro.vbroker.GIOP.Message message)
	{
		try {
			int requestId = _connection.getRequestId( message );
			MessageProtocolConnector.ReplyHandler handler = (MessageProtocolConnector.ReplyHandler) _handlers.remove(requestId);
			if(handler != null) {
				// The handler runs on another pooled thread. A reply whose id has no registered
				// handler is dropped.
				doWork( new RHDispatcher(handler, (ReplyMessage)message) );
			} 

		} catch( org.omg.CORBA.SystemException ex ) {
			dispatch( ex );
		}
	}

	public void dispatch(org.omg.CORBA.SystemException ex)
	{
		Enumeration handlers = _handlers.elements();
		while( handlers.hasMoreElements() ) {
			MessageProtocolConnector.ReplyHandler handler = (MessageProtocolConnector.ReplyHandler)handlers.nextElement();
			doWork( new RHDispatcher(handler, ex) );
		}
	}

//worker thread;
	public void run(com.mivotro.vbroker.orb.ThreadLocal state)
	{
		try {

		Message reply = (Message)_connection.receive_reply(WAITER_ID, 0L);
		// The task is rescheduled before the handler runs, so the next reply can be received while
		// this thread is still inside a slow handler.
		doWork( this );

		int requestId = _connection.getRequestId( reply );
		MessageProtocolConnector.ReplyHandler handler = (MessageProtocolConnector.ReplyHandler) _handlers.remove(requestId);
		if(handler != null) {
			handler.receive_reply( (ReplyMessage)reply );
		} 

		} catch( org.omg.CORBA.SystemException ex ) {
			dispatch( ex );
		}

	}

	final class RHDispatcher implements Work
	{
		private MessageProtocolConnector.ReplyHandler _handler;
		private Object _msg;
		private boolean _exception;

		RHDispatcher(MessageProtocolConnector.ReplyHandler handler, ReplyMessage reply)
		{
			_handler = handler;
			_msg = reply;
			_exception = false;
		}

		RHDispatcher(MessageProtocolConnector.ReplyHandler handler, org.omg.CORBA.SystemException ex)
		{
			_handler = handler;
			_msg = ex;
			_exception = true;
		}

		public void run(com.mivotro.vbroker.orb.ThreadLocal state)
		{
			try {
			if( _exception ) {
				_handler.exception( (org.omg.CORBA.SystemException)_msg );
			} else {
				_handler.receive_reply( (ReplyMessage)_msg );
			}
			} catch( Throwable ex ) {}
		}
	}
}
