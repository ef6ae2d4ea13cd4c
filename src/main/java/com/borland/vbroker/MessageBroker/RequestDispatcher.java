/*
 * Runs forwarded requests on a thread pool, queueing them when no pool thread is free. dispatch
 * hands a ForwardWorker straight to the pool, queues it behind older work, or blocks up to
 * blockingTimeout for queue space; a daemon DispatcherThread drains the queue as threads free up.
 * Queue access and pool hand-off happen under the workQueue monitor, which each worker notifies
 * when done. A worker invokes the request, stores the outcome in its ForwardRecord, marks it ready
 * in the group map, then calls back or drops the reply.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;

import java.util.ArrayList;

import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class RequestDispatcher
{
	class ForwardWorker implements Runnable
	{

		ForwardRecord _fwdRecord;

		RequestMessage _request;

		ResponseHandler _handler;

		InputStream _input;

		String _operation;

		public ForwardWorker(ForwardRecord rec, RequestMessage request,
				ResponseHandler handler, String operation)
		{
			_fwdRecord = rec;
			_request = request;
			_handler = handler;
			_operation = operation;
		}

		/**
		 * The reply is stored, waiters woken and the request marked ready before the recipient is
		 * told, so the outcome is already recorded when reply_available arrives.
		 */
		public void run()
		{
			ServerThreadInfo si = ((GiopProtocolAdapter.ResponseHandlerImpl) _handler).threadInfo;
			ReplyMessage reply = null;
			Object re = null;
			int dropf = _fwdRecord.propMap().replyDropping();
			ReplyRecipient cb = _fwdRecord.requestDesc().reply_recipient;
			boolean dropmessage = false;
			// reply status: 0 normal, 1 user exception, 2 system exception
			int ret = 0;
			try
			{
				_fwdRecord.bind(_request, si);
				reply = _fwdRecord.invoke(_request, si);
				if (reply != null)
				{
					ret = reply.getReplyStatus();
					re = reply;
				}
			}
			catch (RuntimeException e)
			{
				ret = 2;

				re = e;
			}
			catch (Exception e)
			{
				ret = 1;

				re = e;
			}
			// The request message is released whatever the outcome.
			_request.release_message = true;
			_request.destroy();
			_fwdRecord.setReply(re);
			_fwdRecord.wakeUpReplyWaiter();
			_groupMap.setRequestReady(_fwdRecord.requestDesc());

			// replyDropping selects which outcomes skip the callback: 1 normal, 2 system, 4 user,
			// 6 either exception, 15 all; other values drop nothing. E.g. dropf 6 with a user
			// exception (ret 1) drops it.
			if (cb != null && dropf != 0)
			{
				switch (dropf)
				{ 
				case 1 :
					dropmessage = ret == 0;
					break; 
				case 2 :
					dropmessage = ret == 2;
					break; 
				case 4 :
					dropmessage = ret == 1;
					break; 
				case 6 :
					dropmessage = (ret == 1)
							|| (ret == 2);
					break; 
				case 15 :
					dropmessage = true;
					break; 
				default :
					break; 
				}
			}

			if (cb != null && _request.replyExpected())
			{
				if (!dropmessage)
				{
					try
					{
						cb.reply_available(_fwdRecord.asyncRequest(), _operation,
								_fwdRecord.requestDesc().the_cookie);
					}
					catch (Throwable ex)
					{
						if (_orb.debug) ex.printStackTrace();
					}
				}
				else
				{
					// A dropped reply destroys the poller instead, unless the record is already
					// destroyed.
					if (!_fwdRecord.isDestroyed())
					{
						_agentS.destroy_poller(_fwdRecord);
					}
				}
			}
			// return allocated resources;

			synchronized (workQueue)
			{
				// Ending the work and notifying under the queue lock lets a blocked dispatch or
				// the dispatcher thread recheck the pool.
				_threadPool.endWork(this);
				workQueue.notify();
			}
		}
	}

	public RequestDispatcher(ORB orb, RequestAgentImpl rai)
	{
		_orb = orb;
		_agentS = rai;
		_groupMap = _agentS.groupMap;
		PropertyManager pm = _orb.getPropertyManager();
		pm.registerOwner(this, RB_PREFIX + "maxOutstandingRequests",
				(short) 0);
		pm.registerOwner(this, RB_PREFIX + "blockingTimeout",
				(short) 0);
		pm.registerOwner(this, RB_PREFIX + "maxThreads", (short) 0);
		// The pool is built from threadMax, threadMin and threadMaxIdle as they stand after the
		// property registrations above.
		_threadPool = new ThreadPoolImpl(threadMax, threadMin, threadMaxIdle);
	}

	public int getMaxThreads()
	{
		return threadMax;
	}

	public void setMaxThreads(int max)
	{
		if (max < 0) throw new INITIALIZE("Invalid negative maxThreads value");
		threadMax = max;
	}

	public int getMinThreads()
	{
		return threadMin;
	}

	public void setMinThreads(int min)
	{
		if (min < 0) throw new INITIALIZE("Invalid negative minThreads value");
		threadMin = min;
		// minThreads is capped at maxThreads, e.g. 10 with a max of 4 becomes 4.
		if (threadMin != 0 && threadMin > threadMax) threadMin = threadMax;
	}

	public int getMaxThreadIdleTime()
	{
		return threadMaxIdle;
	}

	public void setMaxThreadIdleTime(int max)
	{
		if (max < 0)
			throw new INITIALIZE("Invalid negative threadMaxIdleTime value");
		threadMaxIdle = max;
	}

	public int getMaxOutstandingRequests()
	{
		return maxQueueSize;
	}

	public void setMaxOutstandingRequests(int max)
	{
		if (max < 0)
			throw new INITIALIZE("Invalid negative maxOutstandingRequests value");
		maxQueueSize = max;
	}

	public int getBlockingTimeout()
	{
		return blockingTimeout;
	}

	public void setBlockingTimeout(int val)
	{
		if (val < 0)
			throw new INITIALIZE("Invalid negative maxBlockingTimeout value");
		blockingTimeout = val;
	}

	public void dispatch(ForwardRecord rec, RequestMessage request,
			ResponseHandler handler, String operation)
	{
		ForwardWorker fwdw = new ForwardWorker(rec, request, handler, operation);
		boolean finish = false;
		long cstart = System.currentTimeMillis();
		long timeout = blockingTimeout;
		synchronized (workQueue)
		{
			while (!finish)
			{
				if (_threadPool.isAvailable())
				{
					if (workQueue.isEmpty())
					{
						_threadPool.addWork(fwdw);
						fwdw = null;
					}
					else
					{
						// With a free thread but queued work, the oldest queued worker runs first
						// and the new one goes to the tail, keeping arrival order.
						ForwardWorker fwdh = (ForwardWorker) workQueue.remove(0);
						workQueue.add(fwdw);
						_threadPool.addWork(fwdh);
						fwdw = null;

						// The dispatcher thread is started on first need and otherwise interrupted
						// to wake it.
						if (_dispatcherThread == null)
						{
							_dispatcherThread = new DispatcherThread(this);
							_dispatcherThread.start();
						}
						else
						{
							_dispatcherThread.interrupt();
						}
					}
					finish = true;
				}
				else if ((workQueue.size() < maxQueueSize) || maxQueueSize == 0)
				{
					workQueue.add(fwdw);
					finish = true;

					if (_dispatcherThread == null)
					{
						_dispatcherThread = new DispatcherThread(this);
						_dispatcherThread.start();
					}
					else
					{
						_dispatcherThread.interrupt();
					}
				}
				else
				{
					// Queue full: with blockingTimeout 0 the call fails at once with IMP_LIMIT;
					// otherwise it waits and recomputes the remaining time, e.g. a 500 ms timeout
					// after 200 ms leaves 300.
					if (timeout <= 0) throw new IMP_LIMIT();
					try
					{
						workQueue.wait(timeout);
						// Shutdown ends the wait without queueing the request.
						if (_shutdownInProgress) finish = true;
						timeout = blockingTimeout
								- (System.currentTimeMillis() - cstart);
						if (timeout <= 0 && workQueue.size() >= maxQueueSize)
							throw new IMP_LIMIT();
					}
					catch (InterruptedException ex)
					{
						// An interrupt also ends dispatch without queueing the worker.
						finish = true;
					}
				}
			}
		}
	}

	static String RB_PREFIX = "vbroker.requestagent.";

	protected ORB _orb;

	protected GroupMap _groupMap;

	private RequestAgentImpl _agentS;

	private boolean _shutdownInProgress = false;

	protected ArrayList workQueue = new ArrayList();

	private Thread _dispatcherThread = null;

	/**
	 * 0 means the queue has no limit.
	 */
	protected int maxQueueSize = 0;

	protected int threadMax = 0;

	protected int threadMin = 0;

	protected int threadMaxIdle = 0;

	/**
	 * Milliseconds dispatch waits for queue space.
	 */
	protected int blockingTimeout = 0;

	private ThreadPool _threadPool = null;

	static class DispatcherThread extends DaemonThread
	{
		private final RequestDispatcher dispatcher;

		DispatcherThread(RequestDispatcher disp)
		{
			this.dispatcher = disp;
		}

		/**
		 * Moves queued workers to the pool one at a time while a thread is free, otherwise waits
		 * up to 5 seconds or until notified; an interrupt ends the loop only during shutdown.
		 */
		public void run()
		{
			while (!dispatcher._shutdownInProgress)
			{
				synchronized (dispatcher.workQueue)
				{
					try
					{
						if (dispatcher._threadPool.isAvailable())
						{
							if (dispatcher.workQueue.isEmpty())
							{
								dispatcher.workQueue.wait(1000 * 5);
							}
							else
							{
								ForwardWorker fwd = (ForwardWorker) dispatcher.workQueue.remove(0);
								dispatcher._threadPool.addWork(fwd);
								fwd = null;
							}
						}
						else
						{
							dispatcher.workQueue.wait(1000 * 5);
						}
					}
					catch (InterruptedException ex)
					{
						if (dispatcher._shutdownInProgress) break;
					}
				}
			}
		}
	}

	public void shutdown()
	{
		// Wakes every waiter on the queue so blocked dispatch calls and the dispatcher thread see
		// the flag.
		_shutdownInProgress = true;
		synchronized (workQueue)
		{
			workQueue.notifyAll();
		}
	}
}
