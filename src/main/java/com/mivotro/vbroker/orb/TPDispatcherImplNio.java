package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IIOP.ConnectionNio;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;

/***
 * Implements ThreadPool (TP) dispatcher model for NIO. It models each thread 
 * in the pool as a ThreadPoolWorker and inherits functionality of  the worker 
 * kernel thread model. Dynamically expand worker thread pool. Overrides
 * methods from ThreadPool to support ThreadLocal.
 *
 * @see  ThreadPool
 */
public class TPDispatcherImplNio extends TPDispatcherImpl
{
   /**
    * Once true, later setMaxThreads calls, such as from add/removeConnection, are ignored.
    */
   private boolean _maxThreadsSet = false;

   /***
    * TPDispatcherImplNio constructor.
    * @param orb ORB reference.
    * @param manager ServerConnectionManager reference.
    * @param namePrefix String to be used a prefix for threadMax, threadMin and
    *        threadMaxIdle values.
    */
   public TPDispatcherImplNio(ORB    orb,
                              ServerConnectionManager manager,
                              String namePrefix)
   {
      super(orb, manager, namePrefix);

      // Fixes the pool cap at _threadMax regardless of connection count.
      setMaxThreads(_threadMax);
      _maxThreadsSet = true;
   }

   /***
    * Ignored once the constructor has set the value, so the
    * number of threads stays fixed.
    *
    * @param max int max threads.
    */
   public void setMaxThreads(int max)
   {
      if (_maxThreadsSet)
         return;
      super.setMaxThreads(max);
   }

   //****************************************************************************
   // TPDispatcher
   //****************************************************************************

   final class TPDispatcher implements Work {

      private ProtocolAdapter _pa = null;
      /**
       * True after this job has read a message; the next run polls briefly instead of blocking.
       */
      private boolean	       _isHot = false;
      private static final boolean DEBUG = false;

      TPDispatcher(ProtocolAdapter pa) {
         _pa = pa;
      }

      public void run(ThreadLocal tls) {
         ((ServerThreadInfo)tls).setSCManager(_manager);

         // The busy count is raised for the whole run and lowered in finally, including on the
         // early return.
         ProtocolAdapter pa = _pa;
         if (pa == null)
            return;
         ConnectionNio con = (ConnectionNio) pa.getConnection();
         Message msg = null;
         try {
	    // increment busy count
	    con.incrementBusyCount();

	    // if hot then check if other messages are available
	    if (_isHot && !con.nextMessageAvailable(_coolingTime)) { // check for other messages
	       if (DEBUG) print("Warm, deregistering connection for read interest");
	       _isHot = false;
	       con.reregisterForRead(); // reregister for read and wait to be dispatched again when data is available
	       return ; // done, new messages arrive through a later dispatch
	    }

	    if (DEBUG && _isHot) print("Hot, so don't block ");

	    // else none hot, block for the data to come
	    msg = pa.readMessage(tls);
	    // Marks the re-queued job hot so the next worker polls instead of blocking.
	    _isHot = true;
	    if (DEBUG) print("Got a Message");
            // Re-queued before dispatch so the next read can start concurrently.
            doWork(this);
            pa.dispatchMessage(msg, tls);
         } catch (Throwable ex) {
            _manager.removeConnection(pa);
            _pa = null;
            if (ex instanceof Error) {
               // Errors are rethrown at once, so only non-Error failures reach die.
               throw (Error)ex;
		   }
            // Lets this worker exit if the pool holds more than _threadMax threads.
            die((ThreadPool.PoolWorker)Thread.currentThread());
            return;
         }
	 finally {
	    // decrement busy count
	    con.decrementBusyCount();
		 }
      }
   }

   /***
    * Dispatches the incoming request dispatching it on thread from ThreadPool.
    * @param pa ProtocolAdapter reference.
    */
   public void dispatch(ProtocolAdapter pa)
   {
      doWork(new TPDispatcherImplNio.TPDispatcher(pa));
   }

   /***
    * For debugging only.
    * @param msg String message to be printed.
    */
   private synchronized void print(String msg) {
      System.out.println("TPDispatcherImplNio\t:"+Thread.currentThread()+"\t"+msg);
   }
}
