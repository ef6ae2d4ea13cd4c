package com.mivotro.vbroker.CosEvent;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPushSupplierPOA;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;

/**
 * Implementation for a push proxy supplier.  This class also
 * implements Runnable for the thread loop to push data to the
 * downstream consumer.
 */
class ProxyPushSupplierImpl extends ProxyPushSupplierPOA
	implements Disconnectable, Runnable {

	private Channel _channel;
	private PushConsumer _pushConsumer;
	private Queue _data = new Queue();
	private Thread _suspendedThread, _thread;
	private boolean _exitThread;

	/**
	 *  Constructor.
	 */
	ProxyPushSupplierImpl(Channel channel) {
		_channel = channel;
		_exitThread = false;
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier/connect_push_consumer:1.0
	//
	public void connect_push_consumer(PushConsumer pushConsumer)
		throws AlreadyConnected, TypeError {

		if (_pushConsumer != null) {
			throw new AlreadyConnected();
		}
		// The consumer is set before the thread starts because run() reads it once on entry.
		_pushConsumer = pushConsumer;
		_channel.connect(this);
		_thread = new Thread(this);
		// A daemon thread lets the process exit while the loop is parked waiting for data.
		_thread.setDaemon(true);
		_thread.start();

		if (_channel.debug()) {
			System.out.println("connecting push consumer: "+this+", "+_pushConsumer);
		}
	}

	//
	// Disconnectable
	//
	public void disconnect() {
		disconnect_push_supplier();
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier/disconnect_push_supplier:1.0
	//
	public void disconnect_push_supplier() {
		if (_pushConsumer == null) return;

		if (_channel.debug()) {
			System.out.println("disconnecting push consumer: "+this+", "+_pushConsumer);
		}
		try {
			_pushConsumer.disconnect_push_consumer();
		}
		catch (NO_IMPLEMENT impl) {
			// ignore
		}
		catch (TRANSIENT trans) {
			if (_channel.debug()) {
				trans.printStackTrace();
			}
		}
		catch (OBJECT_NOT_EXIST opn) {
			if (_channel.debug()) {
				opn.printStackTrace();
			}
		}
		catch (SystemException ex) {
			ex.printStackTrace();
		}
		finally {
			_channel.disconnect(this);
			_pushConsumer = null;

			// The flag makes a woken run() loop leave via InterruptedException rather than pull
			// more data.
			synchronized (_data) {
				_exitThread = true;
				_data.notify();
			}
			_thread = null;
		}
	}

	/**
	 * Provide data to the underlying sink.
	 */
	void provide(Any data) {
		// Events arriving with no consumer connected are dropped, not queued.
		if (_pushConsumer == null) return;

		synchronized (_data) {
			// Same bound as the pull proxy: the oldest event is discarded to make room.
			if (_data.length() >= _channel.maxQueueLength()) {
				if (_channel.debug()) {
					System.out.println("Data queue overflowed for: "+_pushConsumer);
				}
				try {
					_data.remove();
				}
				catch (EmptyQueueException e) {} // ignore
			}
			// Each proxy queues its own copy, so one consumer's queue never shares an Any with
			// another's.
			Any newData = ((com.mivotro.vbroker.CORBA.Any)data).Clone();
			_data.add(newData);
		}
		synchronized (_data) {
			// Notify the waiting thread since we have data now
			_data.notify();
		}
		if (_channel.debug()) {
			System.out.println("ProxyPushSupplier::provide: "+data);
		}
	}

	//
	// Thread loop pushing queued data to the downstream consumer.
	//
	public void run() {
		boolean exit = false;
		// Captured once so the loop keeps pushing to the consumer it started with even after the
		// field is cleared.
		PushConsumer pushConsumer = _pushConsumer;

		// The loop ends when either the local error flag or the shared exit flag is set; a
		// NO_IMPLEMENT or other system error alone stops it.
		while (exit == false && _exitThread == false) {
			try {
				Any data = null;
				while (data == null) {
					try {
						synchronized (_data) {
							data = (Any)_data.remove();
						}
					}
					catch (EmptyQueueException e) {
						if (_suspendedThread != null) {
							(new Exception()).printStackTrace();
							// A second waiter here ends the thread without running disconnect.
							throw new Disconnected();
						}
						synchronized (_data) {
							if (_data.length() == 0 && !_exitThread) {
								_suspendedThread = Thread.currentThread();
								_data.wait();
								_suspendedThread = null;
							}
						}
						// Woken by disconnect rather than by new data.
						if (_exitThread) {
							throw new InterruptedException();
						}
					}
				}
				pushConsumer.push(data);
			} catch (Disconnected ex) {
				return;
			}
			catch (NO_IMPLEMENT impl) {
				/* client accepts no more push data */
				exit = true;	// Error occurred
			}
			catch (TRANSIENT trans) {
				/* the downstream object does not exist anymore */
				exit = true;	// Error occurred
				// A consumer that is unreachable stops the loop on this pass.
				_exitThread = true;
			}
			catch (OBJECT_NOT_EXIST opn) {
				/* the downstream object does not exist anymore */
				exit = true;	// Error occurred
				_exitThread = true;
			}
			catch (InterruptedException ex) {
				exit = true;	// Error occurred
			}
			catch (SystemException ex) {
				exit = true;	// Error occurred
			}
		}

		// Reached only through the loop condition, so the consumer and channel are told the proxy
		// is gone.
		disconnect_push_supplier();
	}
}
