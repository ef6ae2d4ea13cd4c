package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.LRUHashtable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.omg.CosNaming.NameComponent;

/**
 * The SoftCache class provides a first level cache for CORBA References
 * obtained from a Naming Service server.
 */

public class SoftCache {

    /**
     * Single-byte separator placed between cluster id, id and kind in every cache key, so ordinary
     * name text is unlikely to contain it.
     */
    public static String DELIM = new String((new byte[]{6}));

    
    // hashtable used as cache
    private static Map hCache = null;

    // whether the cache is enabled
    private static volatile boolean cacheInUse = false;

    // for distributed event service message.
    private static EventSAdapter _msgService = null;

    public static final String CLUSTER_MARKER = "VISI_CLUSTER_DES_MARKER";
    /**
     * Keys ending in this suffix name a whole cluster; removing such a key drops every entry whose
     * key starts with the same cluster id.
     */
    private final static String CLUSTER_SUFFIX = new StringBuffer()
        .append(DELIM)
        .append(CLUSTER_MARKER)
        .append(DELIM)
        .append("")
        .toString();
    
    /**
     * Constructor - 
     *  - enable cache flag is checked 
     *  - if enabled, connectString, cache size and cache timeout retrieved
     *  - the cache table is created
     *  - if the slave option is on, the distributed cache adapter is started.
     */
    public SoftCache( ORB orb ) {
      PropertyManager pm = orb.getPropertyManager();
      int enableCache = pm.getInt( "vbroker.naming.cacheOn" ); 
      int enableSlave = pm.getInt("vbroker.naming.enableSlave");
      int cacheDebug  = pm.getInt( "vbroker.naming.cachedebug", 0 );

      // Any non-zero value enables the cache; zero leaves hCache null and every static method
      // returns early on the flag.
      cacheInUse = (enableCache != 0 );

      if ( !cacheInUse )
        return ;

      String connectString = orb.getPropertyManager().getString( "vbroker.naming.cache.connectString", "" );
      int cacheSize        = pm.getInt( "vbroker.naming.cache.size" );
      int cacheTimeout     = pm.getInt( "vbroker.naming.cache.timeout" );
      boolean useLRU       = pm.getBoolean( "vbroker.naming.cache.LRUHashtable", true );

      if (useLRU) {
	// The LRU table is registered with the ORB garbage collector, which relies on the cast to
	// Collectable; a plain Hashtable is never registered and grows without bound.
	hCache = new LRUHashtable( cacheSize , cacheTimeout );
          orb.garbageCollector().addCollectable((GarbageCollector.Collectable)hCache);
      }
      else
	hCache = new Hashtable();

      //
      // Dump the cache contents to LOG periodically.
      //
      if ( cacheDebug > 0 ) {
        // Daemon thread so the periodic dump never keeps the JVM alive; cacheDebug is the interval
        // in seconds.
        Thread t = new Thread ( new CacheDebug( cacheDebug ) );
        t.setDaemon(true);
        t.start();
      }

      //
      // If slave option is on, distribute cache removals through
      // the event service adapter.
      //
      if ( enableSlave != 0 ) {
        // Slave mode starts with the cache off and empty; only a later startCache call turns it
        // back on.
        stopCache();

        if ( connectString.equals("") ) {
          if ( LOG._logLevel >= 3 ) {
            LOG.err( "connectString not set" );
            LOG.err( "Naming Service Distributed Cache has been disabled" );
          }
        }
        else {
          _msgService = new EventSAdapter( orb, connectString );

          // Reports success only if the cache flag was set again after stopCache, since this
          // method does not set it itself.
          if ( softCacheInUse() ) {
           if ( LOG._logLevel >= 6 )
             LOG.info( "Naming Service Distributed Caching started" );
          }
          else 
            if ( LOG._logLevel >= 3 )
              LOG.err( "Naming Service Distributed Caching failed to start" );
        }
      }

    }

  

    /**
     * return indication of when SoftCache is in use.
     * @return true if Service in use, false otherwise.
     */
     public static boolean softCacheInUse() {
       return cacheInUse;
     }

    /**
     * return indication of when SoftCache is in use.
     * @return true if Service in use, false otherwise.
     */
     public static boolean inUse() {
       return cacheInUse;
     }

    /**
     * The get method retrieves results from named cache.
     * If !in use, return null.
     * @param clusterId cluster id used as key prefix.
     * @param _id objects id
     * @param _kind objects kind
     * 
     * @return cached results, or null if not found.
     */
    public static Results getResultFromCache( 
                                              final int clusterId,
                                              final String _id, 
                                              final String _kind ) {
      if ( !cacheInUse ) 
        return null;

      if ( _id == null || _kind == null ) 
        return null;

      String id = null;
      String kind = null;

      Results results = null;

      id = _id;
      kind = _kind;
      
      // Key layout is clusterId DELIM id DELIM kind, e.g. cluster 5, id "a", kind "b" gives "5",
      // DELIM, "a", DELIM, "b". Place, get and remove must build it the same way.
      String key = new StringBuffer()
        .append(Integer.toString(clusterId))
        .append(DELIM)
	.append( id )
        .append( DELIM )
        .append( kind )
        .toString();
      results = (Results) hCache.get(key);
        
      if ( LOG._logLevel >= 7 ) {
        if ( results == null ) 
          LOG.debug( "SoftCache: Not found in cache " + key );
        else
          LOG.debug( "SoftCache: Returning from cache for " + key );
      }

      return results;
    }

    /**
     * The place method puts results into named cache.
     * If the SoftCache is !in use, return immediately.
     * @param clusterId cluster id used as key prefix.
     * @param _id objects id
     * @param _kind objects kind
     * @param refType reference type.
     * @param ref reference string.
     * @param obj CORBA object.
     */
      public static void placeResultIntoCache( final int clusterId,
                                               final String _id,
                                               final String _kind,
					       final int refType,
                                               final String ref,
                                               final org.omg.CORBA.Object obj) {
      if ( !cacheInUse ) 
        return ;

      try { 
        if ( _id == null )
          return;
        if ( _kind == null )
          return;
        if ( ref == null )
          return;

        String key = new StringBuffer()
          .append(Integer.toString(clusterId))
          .append(DELIM)
          .append( _id )
          .append( DELIM )
          .append( _kind )
          .toString();

        if ( LOG._logLevel >= 7 )
          LOG.debug( "SoftCache: Placing into cache " + key );

        // Putting under an existing key replaces the earlier Results, so the newest reference
        // wins.
        hCache.put(key, (Object) ( new Results (refType, ref, obj) ) );
      }
      catch( Throwable t ) {
        if ( LOG._logLevel >= 3 ) {
          LOG.err( "SoftCache: Error in PUT. " + t.getMessage() );
        }
      }
    }

    /**
     * The remove method removes results from named cache.
     * If the !SoftCache is in use, just return.
     * @param key key for Results object.
     */
    public static void removeResultFromCacheByKey(
                                               final String key ) {
    
      if ( !cacheInUse ) 
        return ;

      try { 

        if ( LOG._logLevel >= 7 )
          LOG.debug( "SoftCache: " + "[ASYNC] message arrived for "  + key );

        if ( key == null )
          return;

        if ( LOG._logLevel >= 7 )
          LOG.debug( "SoftCache: " + "[ASYNC] Removing from cache (if found) "  + key );

        // Keys that arrive from the event service are already complete, so the same cluster test
        // is applied here without republishing.
        if ( key.endsWith( CLUSTER_SUFFIX) ) 
          removeChildKeys(key);
        else
          hCache.remove(key); 
      }
      catch( Throwable t ) {
        if ( LOG._logLevel >= 3 ) {
          LOG.err( "SoftCache: Error in REMOVE [ASYNC]. " + t.getMessage() );
        }
      }
     
    }

    /**
     * Removes locally and then publishes the key so other caches drop it too; errors are logged
     * and never thrown to the caller.
     */
    public static void removeResultFromCache( 
                                              final int clusterId,
                                              final String _id, 
                                              final String _kind ) {
    
      if ( !cacheInUse ) 
        return ;

      try { 
        if ( _id == null )
          return;
        if ( _kind == null )
          return;

        String key = new StringBuffer()
          .append(Integer.toString(clusterId))
          .append(DELIM)
          .append( _id )
          .append( DELIM )
          .append( _kind )
          .toString();

        if ( LOG._logLevel >= 7 )
          LOG.debug( "SoftCache: Removing from cache (if found) "  + key);

        if ( key.endsWith( CLUSTER_SUFFIX) ) 
          removeChildKeys(key);
        else
          hCache.remove(key); 

        //
        // If the distributed cache adapter is active,
        // publish the key.
        //
        if (_msgService != null )
          _msgService.publish(key);
      }
      catch( Throwable t ) {
        if ( LOG._logLevel >= 3 ) {
          LOG.err( "SoftCache: Error in REMOVE. " + t.getMessage() );
        }
      }
     
    }

    //
    // wrapper class around the listcache method in SoftCache.
    // used by the thread class.
    //
    class CacheDebug implements Runnable {
      int _interval = 0;

      CacheDebug( final int sec ) {
        // Seconds converted to milliseconds for Thread.sleep.
        _interval = sec * 1000;
      }

      public void run() {
        while ( true ) {
          listCache();
          try { Thread.sleep( _interval ); } catch ( InterruptedException ie ) { }
        }
      }
    }

    /**
     * The getFromCache method retrieves results from named cache.
     * If the !in use, return immediately.
     * @param clusterId	cluster id used as key prefix
     * @param cn	name component (id + kind)
     * @param refTypeOut int array for return of reference type
     * @param indexOut int array for return of index (if CORBA reference IOR type).
     * @return the cached CORBA object, or null if not found.
     */
    public static org.omg.CORBA.Object getFromCache(
                                                    final int clusterId,
                                                    final NameComponent cn, 
                                                    final int[] refTypeOut,
                                                    final int[] indexOut ) {
      if ( !cacheInUse ) {
        return null;
      }

      try { 
        org.omg.CORBA.Object result = null;
        Results results = null;

        results = getResultFromCache( clusterId, cn.id, cn.kind );

        // An entry counts as a hit only when both the reference string and the object are present.
        if ( results != null && results._ref != null && results._obj != null ) {
          refTypeOut[0] = results._refType;

          switch ( refTypeOut[0] ) {
            // For reference types -1 and 3 the stored reference string holds a numeric index; a
            // non-numeric string makes parseInt throw, which the catch below turns into null.
            case -1:
            case 3:
              if ( indexOut != null )
                indexOut[0] = Integer.parseInt( results._ref );
            break;

	    default:
              // Other reference types carry no index, so -1 is reported.
              if ( indexOut != null )
                indexOut[0] = -1; 

            break;
          }

          result = results._obj;
        } 

        return result;

      }
      catch ( Throwable t ) {
        if ( LOG._logLevel >= 3 )
	  LOG.err("SoftCache: Error in GET. " + t.getMessage());
        return null;
      }
    }

    private static void listCache() {
      // Locks the table while iterating so that removeChildKeys, which holds the same lock, cannot
      // change the key set mid-walk.
      synchronized ( hCache ) {
        try {
          Iterator itr = hCache.keySet().iterator();

	  LOG.debug( "SoftCache\tENUM STARTED" );
          while ( itr.hasNext() )
            LOG.debug( "SoftCache\t\t>" + (String) itr.next() );
          LOG.debug( "SoftCache\tENUM DONE" );
        }
        catch ( Throwable t ) {
        }
      }
    }

    /**
     * Also called while the cache is off; hCache may then be null, and the resulting error is
     * logged only when the cache is in use.
     */
    public static void clearCache() {
      try {
        hCache.clear();
      }
      catch ( Throwable t ) {
        if ( cacheInUse ) {
          if ( LOG._logLevel >= 3 ) 
            LOG.err( "SoftCache: Error in CLEAR. " + t.getMessage() );
        }
      }
    }

    //
    // Key must be for a cluster.  Remove all objects
    // associated with the said cluster.
    //
    private static void removeChildKeys( final String key ) {
        int id = 0;
        // The cluster id is the text before the first DELIM; a key without DELIM makes indexOf
        // return -1 and substring throw.
        String sz = key.substring( 0, key.indexOf(DELIM) );

        // verify type 
        try {  id = Integer.decode( sz ).intValue(); }
        catch (NumberFormatException nfe ) {
          if ( LOG._logLevel >= 3 )
            LOG.err( "SoftCache: Error parsing key for Cluster id " + key );
          return;
        }

        synchronized ( hCache ) {
          //
          // remove object associated with this cluster
          //
          String prefix = new StringBuffer().append(sz).append(DELIM).toString();
          // Removal goes through the iterator so the key set can shrink while it is being walked.
          Iterator itr = hCache.keySet().iterator();

          while ( itr.hasNext() ) {
            String objectKey = (String) itr.next();
            if ( objectKey.startsWith(prefix) ) 
              itr.remove(); 
          }
        }
    }

    /**
     * Cache re-activation.
     *
     */
      public static void startCache() {
	cacheInUse = true;
      }
    /**
     * Cache deactivation and clearing.
     *
     */
      public static void stopCache() {
	cacheInUse = false;
        clearCache();
      }
}
