/*
 * Channel-side proxy that connects one pull supplier to a Channel. Connecting stores the supplier,
 * registers the proxy with the channel, and starts a daemon ProxyPullConsumerThread given the
 * channel, this proxy and the supplier. Disconnecting notifies the supplier, unregisters from the
 * channel and stops that thread. A non-null _pullSupplier marks the connected state.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CosEventChannelAdmin.ProxyPullConsumerPOA;
import org.omg.CosEventComm.PullSupplier;

class ProxyPullConsumerImpl extends ProxyPullConsumerPOA
  implements Disconnectable {

  private Channel _channel;
  private PullSupplier _pullSupplier;
  private Thread _thread;

  ProxyPullConsumerImpl(Channel channel) {
    _channel = channel;
  }

  // connect pull supplier
  public void connect_pull_supplier(PullSupplier pull_supplier)
    throws org.omg.CosEventChannelAdmin.AlreadyConnected,
	   org.omg.CosEventChannelAdmin.TypeError {

    // check if it is already connected
    if (_pullSupplier != null) {
      throw new org.omg.CosEventChannelAdmin.AlreadyConnected();
    }

    // The supplier is stored before the thread starts, so the thread and a repeated connect both
    // see it. As a daemon, the thread does not keep the JVM alive.
    _pullSupplier = pull_supplier;
    _channel.connect(this);
    _thread = new ProxyPullConsumerThread(_channel, this, _pullSupplier);
    _thread.setDaemon(true);
    _thread.start();
    if (_channel.debug()) {
      System.out.println("connecting pull supplier: " + this + ", " + _pullSupplier);
    }
  }

  public void disconnect()
  {
    disconnect_pull_consumer();
  }

  // disconnect pull consumer
  public void disconnect_pull_consumer() {
    // A second disconnect, or one before any connect, returns without doing anything.
    if (_pullSupplier == null) {
      return;
    }
    if (_channel.debug()) {
      System.out.println("disconnecting pull supplier: " + this + ", " + _pullSupplier);
    }

    // disconnect pull supplier
    try {
      // A supplier without disconnect support (NO_IMPLEMENT) is ignored silently. Other system
      // exceptions are printed, and the proxy still detaches from the channel.
      _pullSupplier.disconnect_pull_supplier();
    } catch (org.omg.CORBA.NO_IMPLEMENT e) {
    } catch (org.omg.CORBA.SystemException e) {
      e.printStackTrace();
    }

    _channel.disconnect(this);
    _pullSupplier = null;

    // When disconnect runs on the proxy's own thread, stop is skipped. Stopping the current thread
    // would throw ThreadDeath before _thread is cleared.
    if (_thread != Thread.currentThread()) {
      _thread.stop();
    }
    _thread = null;
  }

}
