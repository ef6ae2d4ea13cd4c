package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.SystemUtil;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public class GarbageCollector extends DaemonThread
{

   /**
    * This interface is used to mark collectable objects.
    * This interface should be implemented by any object being registered 
    * with the Gargabe collector.
    */
    public interface Collectable
   {
      /**
       * This method checks of the current has expired. If yes, then perform the 
       * operations meant to be done for object timeout.
       */
      public void collect(long t);
   }

   /**
    * Create the GC thread
    */
   GarbageCollector(ORB orb)
   {
      super();
      _orb = orb;
      try {
         // don't fail if naming the thread is not permitted
         setName("GarbageCollector");
      } catch
      (SecurityException e) {}
      // Registering with the property manager makes it apply "vbroker.orb.gcTimeout" through
      // setGcTimeout.
      _orb.getPropertyManager().registerOwner(this, "vbroker.orb.gcTimeout",
              (short) 0);
      start();
   }

   /**
    * Get the time gap between consecutive scans.
    */
   public int getGcTimeout()
   {
      // The timeout is stored in milliseconds but read and set in seconds.
      return _gcTimeout / 1000;
   }

   /**
    * Set the time gap between consecutive scans, in seconds.
    */
   public void setGcTimeout(int gcTimeout)
   {
      // Zero is accepted, and wait(0) waits with no timeout, so collection then runs only when
      // addCollectable calls notify.
      if (gcTimeout < 0)
         throw new INITIALIZE("Invalid negative gcTimeout value for GarbageCollector");

      // Seconds are turned into milliseconds; 30 becomes 30000, and values above about 2147483
      // seconds overflow the int.
      _gcTimeout = gcTimeout * 1000;
   }

   /**
    * Main loop.
    *     collect at configures gcTimeout interval
    */
   public void run()
   {
      // Exceptions from a pass are caught so the loop keeps running until the ORB shuts down.
      while (!_orb._shutDownCalled)
      {
         try
         {
            synchronized (this)
            {
               try
               {
                  wait( _gcTimeout );
               }
               catch ( InterruptedException ex )
               {
                  // NOTHING TO DO
               }
            }
            if ( !_orb._shutDownCalled )
            {
               gc();
            }
            else
            {
               break;
            }
         }
         catch ( Exception except )
         {
            if ( _orb.debug )
            {
               _orb.println( "GarbageCollector caught an exception: "+except );
               except.printStackTrace();
            }
         }
      }
   }

   /**
    * Perform garbage collection.
    * This method iterates thru the list of registered collectable objects and tries to collect each of them.
    */
   public void gc()
   {
      // clean ORB thread local table
      _orb.cleanThreadLocalTable();

      long currentTime = SystemUtil.currentTimeMillis();
      // The Vector is walked without locking it, so objects can be added or removed during a pass.
      for (Enumeration e=_collectables.elements(); e.hasMoreElements();)
      {
         Collectable collectable = (Collectable) e.nextElement();
         collectable.collect(currentTime);
      }
   }

   /**
    * Register an object with the garbage collector.
    */
   public synchronized void addCollectable(Collectable obj)
   {
      _collectables.addElement(obj);
      // Wake up the collector thread
      notify();
   }

   /**
    * Remove an object from the registration
    */
   public void removeCollectable(Collectable obj)
   {
      _collectables.removeElement(obj);
   }

   private ORB _orb;
   private Vector  _collectables = new Vector(); // Collectables
   private int _gcTimeout; // GC timeout in milliseconds
   
}
