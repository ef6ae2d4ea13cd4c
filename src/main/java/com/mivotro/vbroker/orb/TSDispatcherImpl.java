package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.util.DaemonThread;

/**
 * Implements the Thread Session dispatcher model: one thread per connection.
 */

public class TSDispatcherImpl implements RequestDispatcher
{
   private ORB   _orb;
   private ServerConnectionManager    _manager;
   private String                     _engineName = null;
   /**
    * Empty default; used in thread names only when an engine name is set.
    */
   private String                     _scmName = "";
   private String                     _tName = "VBJ ThreadSession worker";
   /**
    * Incremented per thread created; no lock guards it, so ids may repeat under concurrent
    * dispatch.
    */
   private long                       _tId = 0;

   /***
    * TSDispatcherImpl constructor.
    *
    * @param orb ORB reference.
    * @param manager ServerConnectionManager reference.
    */
   public TSDispatcherImpl(ORB    orb,
                           ServerConnectionManager manager)
   {
      _orb = orb;
      _manager = manager;
      _engineName = _manager.getEngine().getName();
      _scmName = _manager.getName();
   }

   /**
    * Shared per-thread instance rather than a freshly created one, unlike the pool dispatcher.
    */
   public ThreadLocal tls() {
      return (ServerThreadInfo.instance(_orb));
   }

   /**
    * Nothing to track: each connection owns its thread, so counts come from the manager.
    */
   public synchronized void addConnection(ProtocolAdapter pa)
   {
   }

   public synchronized void removeConnection(ProtocolAdapter pa)
   {
   }

   /***
    * Returns the number of thread allocated.
    *
    * @return number of threads allocated.
    */
   public int threadsAllocated()
   {
      // One thread per connection, so thread counts are the manager's connection counts.
      return (_manager.connectionCount());
   }

   /**
    * Returns number of threads in use.
    * @return number of in use threads.
    */
   public int inUseThreads()
   {
      return (_manager.inUseConnections());
   }

   /**
    * Returns number of idle threads.
    * @return number of idle threads.
    */
   public int idleThreads()
   {
      return (_manager.idleConnections());
   }

   /***
    * Returns number of idled timeout threads.
    *
    * @return number of idled timeout threads.
    */
   public int idledTimeoutThreads()
   {
      // Session threads never time out for idleness, so this is always 0.
      return 0;
   }

   //****************************************************************************
   // TSDispatcher
   //****************************************************************************

   /***
    * TSDispatchThread extends DaemonThread.
    *
    * @see com.mivotro.vbroker.util.DaemonThread
    *
    */
   final static class TSDispatchThread extends DaemonThread {

      private ProtocolAdapter _pa;
      private final TSDispatcherImpl owner;

      public TSDispatchThread(TSDispatcherImpl owner, ProtocolAdapter pa)
      {
         this.owner  = owner;
         // Plain base name when no engine name is known; otherwise id, engine and manager names
         // are appended.
         setName((owner._engineName == null) ?
                        owner._tName : owner._tName+" id="+(owner._tId++)+" se="+owner._engineName+" scm="+owner._scmName);
         _pa = pa;
      }

      public void run()
      {
         ServerThreadInfo thInfo = ServerThreadInfo.instance(owner._orb);
         thInfo.setSCManager(owner._manager);

         try {
            // This thread serves one connection for its whole life, reading and dispatching in
            // order until a read or dispatch throws.
            for(;;)
            {
               Message msg = _pa.readMessage(thInfo);
               _pa.dispatchMessage(msg, thInfo);
            }
         } catch (Throwable ex) {
            // Any failure ends the session and drops the connection; only Errors propagate out of
            // the thread.
            owner._manager.removeConnection(_pa);
            if (ex instanceof Error) {
               throw (Error)ex;
            }else
               return ;
         }
      }
   }

   /***
    * Dispatches the incoming request dispatching it on <code>DaemonThread</code>
    * @param pa ProtocolAdapter reference.
    */
   public void dispatch(ProtocolAdapter pa)
   {
      // A new thread per dispatched connection; nothing bounds the thread count.
      new TSDispatchThread(this,pa).start();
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

   public void shutdown() {
      // References are cleared; running session threads still hold their owner and will fail on
      // the next use of _manager.
      _orb = null;
      _manager = null;
   }
}
