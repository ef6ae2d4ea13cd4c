package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.IntHolder;

/***
 * Implements ThreadPool (TP) dispatcher model. It models each thread in the
 * pool as a ThreadPoolWorker and inherits functionality of  the worker 
 * kernel thread model. Dynamically expand worker thread pool. Overrides
 * methods from ThreadPool to support ThreadLocal.
 *
 * @see  ThreadPool
 */
public class TPDispatcherImpl extends ThreadPool implements RequestDispatcher
{
   /**
    * Per-connection extra thread allowance is added on top of _threadMax, so the pool cap grows
    * with open connections.
    */
   protected ORB   _orb;
   protected int    _connectionCount;
   protected ServerConnectionManager    _manager;
   protected IntHolder     _dispatchCount;
   protected int	    _coolingTime;

   /***
    * TPDispatcherImpl constructor.
    * @param orb ORB reference.
    * @param manager ServerConnectionManager reference
    * @param namePrefix String identifying property prefix for threadMax, threadMin and 
    *        threadMaxIdle.
    */
   public TPDispatcherImpl(ORB    orb,
                           ServerConnectionManager manager,
                           String namePrefix)
   {
      // The base pool gets the ORB logger so thread-creation failures can be reported.
      super(orb.logger(), orb.logLevel);

      _orb = orb;
      _manager = manager;
      _dispatchCount = new IntHolder();
      _engineName = _manager.getEngine().getName();
      _scmName = _manager.getName();

      /***
       * set values of threadMax, threadMin by retrieving values
       * specific to the given protocolEngine/transport
       */
      PropertyManager pmgr = orb.getPropertyManager();

      // Registering as owner lets the property manager push threadMax, threadMin and threadMaxIdle
      // into this pool's setters.
      pmgr.registerOwner(this, namePrefix + "threadMax", (short) 0);
      pmgr.registerOwner(this, namePrefix + "threadMin", (short) 0);
      pmgr.registerOwner(this, namePrefix + "threadMaxIdle", (short) 0);
      // Property is in seconds; e.g. 5 becomes 5000 ms. Zero when unset.
      _coolingTime = pmgr.getInt(namePrefix+"coolingTime", 0) * 1000; // get in sec convert it to ms

      // Registration lets the ORB's collector call collect() periodically to retire idle workers.
      _orb.garbageCollector().addCollectable(this);
   }

   public ThreadLocal tls() {
      // Each worker gets its own fresh ServerThreadInfo, created once when the worker starts.
      return(ServerThreadInfo.create(_orb));
   }

   public synchronized void addConnection(ProtocolAdapter pa)
   {
      _connectionCount++;
      // With _threadMax 0 the pool is unbounded, so the cap is left alone. Otherwise, e.g.
      // threadMax 10 with 3 connections gives a cap of 13.
      if (_threadMax > 0)
         setMaxThreads(_threadMax+_connectionCount);
   }

   public synchronized void removeConnection(ProtocolAdapter pa)
   {
      // Guards against an unmatched remove driving the count negative.
      if (_connectionCount <= 0)
         return;

      _connectionCount--;
      if (_threadMax > 0)
         setMaxThreads(_threadMax+_connectionCount);
   }

   //****************************************************************************
   // TPDispatcher
   //****************************************************************************

   public void dispatch(ProtocolAdapter pa)
   {
      // Each dispatch enqueues one read-then-dispatch job for this adapter.
      doWork(new TPDispatcher(pa));
   }

   //****************************************************************************

   /***
    * TPDispatcher implementing Work interface.
    */
   final class TPDispatcher implements Work {
     /***
      * ProtocolAdapter reference
      */
     private ProtocolAdapter  _pa = null;

     /***
      * TPDispatcher constructor.
      * @param pa ProtocolAdapter reference.
      */
     TPDispatcher(ProtocolAdapter pa) {
       _pa = pa;
     }

     /***
      * Dispatches the incoming request after spawning thread from ThreadPool.
      * @param tls ThreadLocal reference.
      */
     public void run(ThreadLocal tls) {
       ((ServerThreadInfo)tls).setSCManager(_manager);

       try {
	 // Reads the next request; this blocks until data arrives on the connection.
	 Message msg = _pa.readMessage(tls);

	 // Re-queues this job before dispatching so another worker reads the next request on the same
	 // connection while this one executes.
	 doWork(this);

	 // Zero means no limit, so concurrent dispatches are not counted.
	 if (_threadMax == 0)
	   _pa.dispatchMessage(msg, tls);
	 else
	 {
	   try {
	     // Blocks until fewer than _threadMax dispatches are running; endDispatch in finally keeps
	     // the count balanced even if dispatch throws.
	     startDispatch();
	     _pa.dispatchMessage(msg, tls);
	   } finally {
	     endDispatch();
	   }
	 }

       } catch (Throwable ex) {
	 // Any failure, including a closed connection, drops the connection and ends its read loop
	 // because the job is not re-queued.
	 _manager.removeConnection(_pa);
	 _pa = null;
	 if (ex instanceof Error) {
	   // On an Error the worker is marked to exit if the pool holds more than _threadMax threads,
	   // then the Error is rethrown.
	   die((ThreadPool.PoolWorker)Thread.currentThread());
	   throw (Error)ex;
	 }
       }
     }
   }

   //****************************************************************************
   // implementation
   //****************************************************************************

   public void startDispatch()
   {
      synchronized(_dispatchCount)
      {
         // Loop rechecks after each wakeup since notify wakes one waiter and others may have taken
         // the slot.
         while (_dispatchCount.value >= _threadMax)
         {
            try {
               _dispatchCount.wait();
            } catch (Exception e) {
               //ignore it
            }
         }
         _dispatchCount.value++;
      }
   }

   public void endDispatch()
   {
      synchronized(_dispatchCount)
      {
         // Each end frees one slot, so notify wakes exactly one blocked dispatcher.
         _dispatchCount.value--;
         _dispatchCount.notify();
      }
   }

   /***
    * Notifies that read has been completed on this protocol adapter
    * and hence should be reregistered for future read.
    * Note that this method will be overridden in the derived class
    * if there is any action needing to be taken in this case.
    *
    * @param pa ProtocolAdapter reference.
    */
   public void readCompleted(ProtocolAdapter pa)
   {
   }
}
