package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.SystemUtil;

import org.omg.CORBA.INITIALIZE;

/***
 * Provides functionality to work with ThreadLocal objects on server side.
 * ThreadLocal is asked to provide an element local to a thread. In particular,
 * it is used for maintaining per-thread persistent information such as ORB 
 * reference, server reference, POA current. 
 * Creates separate instance of the per-thread object whenever a new thread is 
 * created. It is used for creating and maintaining pool of threads.
 *
 * @see  ThreadLocal
 */

public class ThreadPool implements GarbageCollector.Collectable
{
   /***
    * Worker threads are kept on the PoolWorker linked list.
    */
   private PoolWorker    _first = null;
   /**
    * Number of workers currently blocked in wait; doWork compares it to pending work to decide
    * whether to spawn.
    */
   private int           _numWaiters = 0;
   private int           _threadCount = 0;
   /**
    * Workers started by doWork that have not yet registered through add.
    */
   private int           _startingCount = 0;

   /***
    * Queue implemented as a circular array.
    */
   private Work[]        _workList = new Work[16];
   /**
    * Head index, tail index and count; count distinguishes full from empty when start equals end.
    */
   private int           _workCount = 0;
   private int           _workStart = 0;
   private int           _workEnd = 0;

   private long _lastCollectionTime = SystemUtil.currentTimeMillis();

   /***
    * Value of  maximum number of threads in a ThreadPool.
    */
   protected int         _threadMax = 0;

   /***
    * Value of minimum number of threads in a ThreadPool.
    */
   protected int         _threadMin = 0;

   /***
    * Value of maximum amount of time a thread may remain idle.
    */
   protected long        _threadMaxIdle = 0;

   protected volatile boolean       _shutdown = false;
   /**
    * Effective cap on live threads; 0 means unbounded, and it is never below _threadMin.
    */
   private int           _maxThreads = 0;

   protected String _engineName = null;
   protected String _scmName = "";
   protected String _tName = "VBJ ThreadPool Worker";
   private long _tId = 0;

   /***
    * Simple logger for logging error messages.
    */
   private SimpleLogger _logger;

   /***
    * Level of logging.
    */
   private int _logLevel;

   static
   class PoolWorker extends DaemonThread
   {
      ThreadPool _pool;
      PoolWorker next = null;
      PoolWorker prev = null;
      private boolean _exit = false;
      private boolean _idle = true;
      boolean _starting = false;
      private int _idleTime = 0;
      private ThreadLocal _tls;

      PoolWorker(ThreadPool pool)
      {
         _pool = pool;
         setName((_pool._engineName == null) ? _pool._tName : _pool._tName+" id="+(_pool._tId++)+" se="+_pool._engineName+" scm="+_pool._scmName);
      }

      public ThreadLocal getTls() {
         return _tls;
      }

      public void run()
      {
         // A worker started after shutdown exits without joining the list.
         if (_pool._shutdown)
            return;

         // Must precede add so the worker's tls is set before it can take work.
         _tls = _pool.tls();
         _pool.add(this);

         try {
            for(;;)
            {
               Work work = null;
               synchronized(_pool)
               {
                  _idle = true;
                  _pool._numWaiters++;
                  // Loops because wakeups can be spurious or another worker may take the item
                  // first.
                  while (! _exit && _pool._workCount == 0)
                  {
                     try
                     {
                        _pool.wait();
                     }
                     catch (InterruptedException ex)
                     {
                     }
                  }
                  _pool._numWaiters--;
                  // Exit takes priority over queued work; remaining items stay for other workers.
                  if (_exit)
                     break;

                  work = _pool._workList[_pool._workStart];
                  // Slot cleared so the finished job can be garbage collected.
                  _pool._workList[_pool._workStart] = null;
                  _pool._workStart = (_pool._workStart + 1) %
                     _pool._workList.length;
                  _pool._workCount--;
                  _idle = false;
               }
               try
               {
                  work.run(_tls);
                  // Checked after the job so die() or collect() can retire this worker between
                  // jobs.
                  if (_exit)
                     break;
               }
               catch (Throwable ex)
               {
                  // ThreadDeath is rethrown to let the thread stop; other failures are swallowed
                  // so one bad job doesn't kill the worker.
                  if (ex instanceof ThreadDeath) {
                     throw (ThreadDeath)ex;
                  }
               }
               work = null;
            }
         } finally {
            // Runs on every exit path, so the list and _threadCount always drop a finished worker.
            _pool.remove(this);
         }
      }

      public synchronized int idleTime(int interval)
      {
         // Idle time accumulates only across consecutive idle checks; any busy check resets it to
         // 0.
         if (_idle)
            _idleTime += interval;
         else
            _idleTime = 0;
         return _idleTime;
      }
   }

   public ThreadPool()
   {
   }

   /***
    * ThreadPool constructor.
    * @param logger SimpleLogger reference.
    * @param logLevel level of logging.
    */
   public ThreadPool(SimpleLogger logger, int logLevel) {
      _logger = logger;
      _logLevel = logLevel;
   }

   /***
    * Returns ThreadLocal object that is local to a thread.
    * Method is overridden by implementation.
    *
    * @return ThreadLocal returns null here.
    */
   public ThreadLocal tls() {
      return(null);
   }

   public int getThreadMaxIdle()
   {
      // Stored in ms, reported in seconds; e.g. 60000 returns 60.
      return (int)(_threadMaxIdle/1000);
   }

   public void setThreadMaxIdle(int timeout)
   {
      if (timeout < 0)
         throw new INITIALIZE("Invalid negative ThreadMaxIdle value for ThreadPool");
      // Seconds to ms; int multiply, so values above about 2.1 million seconds overflow.
      _threadMaxIdle = timeout * 1000;
   }

   public int getThreadMax()
   {
      return _threadMax;
   }

   public synchronized void setThreadMax(int count)
   {
      if (count < 0)
         throw new INITIALIZE("Invalid negative ThreadMax value for ThreadPool");
      _threadMax = count;
      // Zero stays unbounded; otherwise the max is raised to at least threadMin.
      if (_threadMax != 0 &&
          _threadMax < _threadMin)
         _threadMax = _threadMin;
   }

   public void setMaxThreads(int max)
   {
      _maxThreads = max;
      if (_maxThreads != 0 && _maxThreads < _threadMin)
         _maxThreads = _threadMin;
   }

   public int getThreadMin()
   {
      return _threadMin;
   }

   public synchronized void setThreadMin(int count)
   {
      if (count < 0)
         throw new INITIALIZE("Invalid negative ThreadMin value for ThreadPool");
      _threadMin = count;
      if (_threadMax != 0 &&
          _threadMin > _threadMax)
         _threadMin = _threadMax;
      // Starts only the shortfall; e.g. min 5 with 2 live threads starts 3.
      int added = _threadMin - _threadCount;
      if (added > 0)
         for (int i = 0; i < added; i++)
            new PoolWorker(this).start();
   }

   public synchronized void collect(long timeNow)
   {
      // Zero disables idle retirement.
      if (_threadMaxIdle == 0)
         return;

      int interval = (int)(timeNow - _lastCollectionTime);
      _lastCollectionTime = timeNow;

      // workers remove themselves from the list when they exit
      int remaining = _threadCount;
      // Stops marking once only _threadMin would remain, so the pool never shrinks below its
      // minimum.
      for (PoolWorker pw = _first; pw != null && remaining > _threadMin; pw = pw.next)
      {
         if (pw.idleTime(interval) >= _threadMaxIdle)
         {
            pw._exit = true;
            // Interrupt wakes the worker from wait so it sees _exit.
            pw.interrupt();
            remaining--;
         }
      }
   }

   private final synchronized void add(PoolWorker w)
   {
      if (w._starting)
      {
         w._starting = false;
         _startingCount--;
      }
      if (_first != null)
      {
         _first.prev = w;
         w.next = _first;
         _first = w;
      }
      else
         _first = w;
      _threadCount++;
   }

   private final synchronized void remove(PoolWorker w)
   {
      if (_first == w)
         _first = w.next;
      if (w.prev != null)
         w.prev.next = w.next;
      if (w.next != null)
         w.next.prev = w.prev;
      _threadCount--;
   }

   public final synchronized void die(PoolWorker w)
   {
      // Only marks for exit when over the cap; the worker leaves after its current job.
      if (_threadMax != 0 && _threadCount > _threadMax)
         w._exit = true;
   }

   private final void expandWorkList()
   {
      int oldSize = _workList.length;
      int newSize = 2 * oldSize;
      Work[] newList = new Work[newSize];
      // Copies in queue order so the head moves to index 0; e.g. 16 items starting at 10 land in
      // 0..15.
      for (int i = 0; i < _workCount; i++)
      {
         newList[i] = _workList[_workStart];
         _workStart = (_workStart + 1) % oldSize;
      }
      _workStart = 0;
      _workEnd = _workCount;
      _workList = newList;
   }

   public synchronized void doWork(Work w)
   {
      // Queue is full, so it doubles before the insert; the queue never drops work.
      if (_workCount >= _workList.length)
         expandWorkList();
      _workList[_workEnd] = w;
      _workEnd = (_workEnd + 1) % _workList.length;
      _workCount++;
      // Spawns a thread only when pending work exceeds idle waiters and the cap allows; otherwise
      // wakes one waiter.
      if (_workCount > _numWaiters && (_maxThreads == 0 || _threadCount + _startingCount < _maxThreads))
      {
         try
         {
            PoolWorker pw = new PoolWorker(this);
            pw.start();
            pw._starting = true;
            _startingCount++;
         } catch (Throwable tex) {
            // A failed spawn leaves the job queued for an existing worker.
            handleThreadError(tex);
         }
      }
      else if (_numWaiters > 0)
         notify();
   }

   public int threadsAllocated()
   {
      return _threadCount;
   }

   public int inUseThreads()
   {
      // Busy threads are those not blocked waiting.
      return _threadCount - _numWaiters;
   }

   public int idleThreads()
   {
      return _numWaiters;
   }

   public int idledTimeoutThreads()
   {
      if (_threadMaxIdle == 0)
         return 0;

      int tot = 0;
      // Unsynchronized read; the count may be approximate while workers change.
      for (PoolWorker pw = _first; pw != null; pw = pw.next)
         if (pw._idleTime >= _threadMaxIdle)
            tot++;
      return tot;
   }

   public synchronized void shutdown()
   {
      _shutdown = true;
      // Next is saved first because each worker removes itself from the list as it exits.
      for (PoolWorker pw = _first, pwn =  null; pw != null; pw = pwn)
      {
         pwn = pw.next;
         pw._exit = true;
         pw.interrupt();
         pw = null;
      }
      // List cleared; exiting workers still call remove, and _threadCount drops as they finish.
      _first = null;
   }

   /***
    * Logs thread creation failures; on OutOfMemoryError runs the garbage
    * collector and retries once.
    *
    * @param tex Throwable object.
    */
   private void handleThreadError(Throwable tex)
   {
      // Deal with OutOfMemoryError
      if(tex instanceof java.lang.OutOfMemoryError)
      {
         if(_logger != null && _logLevel >= 3) {
            _logger.err("ThreadPool.doWork","Thread creation failed - java.lang.OutOfMemoryError");
         }

         // A collection may free enough memory for the single retry below; a second failure is
         // ignored.
         System.gc();

         try
         {
            new PoolWorker(this).start();
         }
         catch (Throwable ignore)
         {
         }
      } else {
         if(_logger != null && _logLevel >= 3) {
            _logger.err("ThreadPool.doWork","Thread creation failed (" +tex.getClass().getName()+"-"+ tex.toString()+")");
         }
      }
   }
}
