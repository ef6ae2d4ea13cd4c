/*
 * Keeps a distributed naming cache consistent by exchanging string keys over a CORBA event
 * channel. The constructor activates a push-supplier servant and a pull-consumer servant on a
 * persistent, user-ID POA. It connects the supplier at the given address, trying default_channel
 * and then EventService, and connects the consumer to the same channel. It then starts this daemon
 * thread and SoftCache. publish pushes a key to the channel, while run pulls keys and evicts
 * matching cache entries. When pulling fails, run stops the cache, retries both connections every
 * 60 seconds until a PING can be pushed, and restarts the cache.
 */
package com.mivotro.vbroker.naming;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelHelper;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventComm.PullConsumerPOA;
import org.omg.CosEventComm.PushSupplierPOA;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class EventSAdapter extends Thread {

  ORB _orb;
  
  String _connectString;

  PullConsume _pullConsumer = new PullConsume();

  PushSupply _pushSupplier = new PushSupply();

  /**
   * Marker pushed after a reconnect; run skips it when it is pulled back, so it never evicts a
   * cache entry.
   */
  static final String PING = "_PING";

  class PullConsume extends PullConsumerPOA {

    /**
     * Stays null until connect succeeds; the constructor only starts the pulling thread after that
     * connect has returned.
     */
    ProxyPullSupplier pullSupplierProxy = null;

    public void disconnect_pull_consumer() {
    }

    /**
     * Resolves the channel from the current _connectString, so it must run after the supplier has
     * chosen between default_channel and EventService. The proxy is passed through setPolicy
     * before use. AlreadyConnected is swallowed so that a repeated connect during reconnection
     * does not fail.
     */
    public void connect() throws Exception {
      EventChannel channel =
        EventChannelHelper.narrow(_orb.string_to_object(_connectString));
      if (LOG._logLevel >= 6)
        LOG.info("EventSAdapter: Located event channel: " + channel);

      ProxyPullSupplier supplier =
        channel.for_consumers().obtain_pull_supplier();
      pullSupplierProxy = ProxyPullSupplierHelper.
        narrow(setPolicy(_orb, supplier));
      if (LOG._logLevel >= 7) {
        LOG.debug("EventSAdapter: Obtained proxy pull supplier: " +
                         pullSupplierProxy);
        LOG.debug("EventSAdapter: Connecting...");
      }
      try {
        pullSupplierProxy.connect_pull_consumer(_pullConsumer._this());
      } catch (AlreadyConnected alreadyConnected) {
      }
    }

  }

  class PushSupply extends PushSupplierPOA {
    ProxyPushConsumer _pushConsumerProxy = null;

    EventChannel _channel= null;

    PushSupply() {
      
    }

    /**
     * Stores the resolved channel and push-consumer proxy; any failure to resolve, narrow or
     * obtain them throws, and the constructor relies on that to decide whether to try the fallback
     * channel name.
     */
    void connect() throws Exception {
      _channel =
        EventChannelHelper.narrow(_orb.string_to_object(_connectString));
      if (LOG._logLevel >= 6)
        LOG.info("EventSAdapter: Located event channel: " + _channel);

      _pushConsumerProxy =
        _channel.for_suppliers().obtain_push_consumer();

      if (LOG._logLevel >= 7) {
        LOG.debug("EventSAdapter: Obtained proxy push consumer : " +
                         _pushConsumerProxy);
        LOG.debug("EventSAdapter: Connecting...");
      }
      try {
        _pushConsumerProxy.connect_push_supplier(_this());
      } catch (AlreadyConnected alreadyConnected) {}
    }

    public void disconnect_push_supplier() {
    }

    /**
     * Wraps the key as a string in an Any, matching extract_string on the pull side; a push
     * failure propagates to the caller.
     */
    void publish(String toPublish) throws Exception {
      Any any = _orb.create_any();
      any.insert_string(toPublish);

      if (LOG._logLevel >= 7)
        LOG.debug("EventSAdapter: Supplier pushing: " + toPublish);
      _pushConsumerProxy.push(any);
    }
  }

  public EventSAdapter(org.omg.CORBA.ORB orb, String ncAddress) {

    _orb = orb;
    // Daemon status lets the JVM exit while run is still blocked in pull.
    setDaemon(true);
    _connectString = "corbaloc::"+ncAddress;
    if (LOG._logLevel >=7)
      LOG.debug("EventSAdapter: Using connect string "+_connectString);

    try {
      // Init POA and create servants for pull consumer and push supply.
      POA poa = initPoa();
      poa.activate_object_with_id("VBINSPullCon".getBytes(),_pullConsumer);
      poa.activate_object_with_id("VBINSPushSup".getBytes(),_pushSupplier);
      poa.the_POAManager().activate();

      // Connect the supplier to validate the connect string.
      // First, attempt "default_channel" and then "EventService".
      boolean defaultChannelOk = true;
      _connectString = "corbaloc::"+ncAddress+"/default_channel";
      try {
        _pushSupplier.connect();
      } catch (Exception ignore) {
        defaultChannelOk = false;
      }
      
      if (!defaultChannelOk) {
        _connectString = "corbaloc::"+ncAddress+"/EventService";
        _pushSupplier.connect();
      }

      // Connect the consumer.
      _pullConsumer.connect();

      // Start listening thread.
      start();

      // Start caching.
      SoftCache.startCache();

    } catch (Exception e) {
      // After any failure the listening thread and the cache both stay unstarted; the stack trace
      // prints at level 6 and above, and the error is logged at every level from 0.
      if (LOG._logLevel >= 6 )
        e.printStackTrace();
      if (LOG._logLevel >= 0 ) {
        LOG.err("EventSAdapter: Naming Service Distributed Cache cannot be started.\n\t"
                         + e.getMessage() );
        LOG.err("EventSAdapter: Check availability of Event/Notification Service at " +
                       ncAddress);
      }
    }
  }


  /**
   * Exceptions are logged and dropped here, so the caller gets no signal that a key was not sent.
   */
  public void publish(String key) {
    try {
      _pushSupplier.publish(key);
    } catch (Exception e) {
      if (LOG._logLevel >= 7) {
        e.printStackTrace();
      }
      if (LOG._logLevel >= 6) {
        LOG.warning("EventSAdapter: Exception occurred during publish - " + e.getMessage());
      }
    }
  }

  /**
   * The outer loop never ends: the inner loop pulls keys until an exception, and the catch block
   * then clears the cache, reconnects and goes back to pulling.
   */
  public void run() {

    while(true) {
      try {
        while (true) {
          String key = 
            _pullConsumer.pullSupplierProxy.pull().extract_string();
          if (LOG._logLevel >= 7)
            LOG.debug("EventSAdapter: Consumer pulled: " + key);
          if (!key.equals(PING)) { 
            SoftCache.removeResultFromCacheByKey(key);
          }
        }
      } catch (Exception e) {
        if (LOG._logLevel >= 6)
          LOG.info("EventSAdapter: Disconnected from Event/Notification Service!. Cache to be cleared.");
        // The cache is stopped while disconnected because no eviction keys can be received until
        // both connections are restored.
        SoftCache.stopCache();

        boolean connected = false;
        while (!connected) {
          try {
            _pushSupplier.connect();
            _pullConsumer.connect();
            // Pushing PING must succeed before the loop counts as connected; its pulled copy is
            // then skipped by the PING check in the pull loop.
            _pushSupplier.publish(PING);
            connected = true;
          } catch (Exception ignore) {
            try {
              Thread.sleep(60000); // wait for 60 secs before trying to reconnect
            } catch (InterruptedException ie) {} // ignore
          }
        }
        if (LOG._logLevel >= 6)
          LOG.info("EventSAdapter: Connected to Event/Notification Service. Restarting caching.");
        SoftCache.startCache();
      }
    }
  }

  /**
   * Creates a child of RootPOA with PERSISTENT lifespan and USER_ID assignment, sharing the root
   * POA's manager, so that the constructor can activate the servants under fixed ids.
   */
  public POA initPoa() throws Exception {
    POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
    org.omg.CORBA.Policy[] policys =  {
      poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
      poa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)
    };
    return poa.create_POA("event_service_poa",poa.the_POAManager(),policys);
  }

  /**
   * Returns a new reference that carries policy types 31 and 32, each with a zero value, replacing
   * any existing overrides (SET_OVERRIDE); only the pull supplier proxy is passed through it.
   */
  static org.omg.CORBA.Object setPolicy(org.omg.CORBA.ORB orb, org.omg.CORBA.Object objref)
    throws Exception {
    Any any = orb.create_any();
    any.insert_ulonglong(0);
    // Apply policy types 31 and 32, both with a zero value.
    Policy t1 = orb.create_policy(31, any);
    Policy t2 = orb.create_policy(32, any);
    return objref._set_policy_override(new Policy[] { t1, t2 },
                                       SetOverrideType.SET_OVERRIDE);
  }

}
