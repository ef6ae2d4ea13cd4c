/*
 * Serves one pull consumer from its own bounded FIFO of events. The channel feeds events in
 * through provide, and the consumer takes them out with try_pull, which never blocks, or with
 * pull, which waits on the queue's monitor until an event arrives. Every use of the queue and of
 * _suspendedThread happens under the queue's lock, and only one pull caller may wait at a time.
 * Both pull operations throw Disconnected until connect_pull_consumer sets a consumer, and again
 * after disconnect_pull_supplier clears it.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierPOA;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumer;

/**
 * Implementation for a pull proxy supplier.
 */
class ProxyPullSupplierImpl extends ProxyPullSupplierPOA
	implements Disconnectable {

	private Channel _channel;
	private PullConsumer _pullConsumer;
	private Queue _data = new Queue();
	/**
	 * The pull caller currently blocked in _data.wait(); it is non-null only while that caller
	 * waits.
	 */
	private Thread _suspendedThread;

	/**
	 *  Constructor.
	 */
	ProxyPullSupplierImpl(Channel channel) {
		_channel = channel;
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier/connect_pull_consumer:1.0
	//
	public void connect_pull_consumer(PullConsumer pullConsumer)
		throws AlreadyConnected {

		if (_pullConsumer != null) {
			throw new AlreadyConnected();
		}
		_pullConsumer = pullConsumer;
		_channel.connect(this);

		if (_channel.debug()) {
			System.out.println("connecting pull consumer: "+this+", "+_pullConsumer);
		}
	}

	/**
	 * Provide data to the underlying sink.
	 */
	void provide(Any event) {
		synchronized (_data) {
			// When the queue is full, the oldest event is dropped to make room: with a limit of 2
			// and a queue of [e1, e2], providing e3 drops e1 and leaves [e2, e3].
			if (_data.length() >= _channel.maxQueueLength()) {
				if (_channel.debug()) {
					System.out.println("Data queue overflowed for: "+_pullConsumer);
				}
				try {
					_data.remove();
				}
				catch (EmptyQueueException e) {} // ignore
			}
			_data.add(event);
			// A pull() caller parked on an empty queue is woken here, while the lock is held.
			if (_suspendedThread != null) {
				// Notify the _suspendedThread since we have data now
				_data.notifyAll();
			}
		}
		if (_channel.debug()) {
			System.out.println("ProxyPullSupplier::provide: "+event);
		}
	}

	//
	// IDL:omg.org/CosEventComm/PullSupplier/pull:1.0
	//
	public Any pull() throws Disconnected {
		BooleanHolder holder = new BooleanHolder();
		Any event = null;
		while (true) {
			event = try_pull(holder);
			if (holder.value) {
				if (_channel.debug()) {
					System.out.println("ProxyPullSupplier::pull: "+event);
				}
				return event;
			}
			else {
				synchronized (_data) {
					// A second caller that arrives while another pull is already waiting is
					// refused with Disconnected rather than made to wait too.
					if (_suspendedThread != null) {
						(new Exception()).printStackTrace();
						throw new Disconnected();
					}
					// Checked again under the lock, since an event may have arrived after try_pull
					// found the queue empty; after waking, the loop calls try_pull again, and it
					// throws Disconnected if the consumer was cleared.
					if (_pullConsumer != null && _data.length() == 0) {
						_suspendedThread = Thread.currentThread();
						try {
							_data.wait();
						}
						catch (InterruptedException e) {} // ignore
						_suspendedThread = null;
					}
				}
			}
		}
	}

	//
	// IDL:omg.org/CosEventComm/PullSupplier/try_pull:1.0
	//
	public Any try_pull(org.omg.CORBA.BooleanHolder flag)
		throws Disconnected {

		if (_pullConsumer == null) throw new Disconnected();

		flag.value = true;
		// This empty Any is what gets returned, with the flag set to false, when the queue holds
		// nothing.
		Any event = _orb().create_any();
		synchronized (_data) {
			try {
				event = (Any)_data.remove();
			}
			catch (EmptyQueueException e) {
				flag.value = false;
			}
		}
		if (_channel.debug()) {
			System.out.println("ProxyPullSupplier::try_pull: "+(flag.value ? event.toString() : "NO DATA"));
		}
		return event;
	}

	//
	// Disconnectable
	//
	public void disconnect() {
		disconnect_pull_supplier();
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier/disconnect_pull_supplier:1.0
	//
	public void disconnect_pull_supplier() {
		if (_pullConsumer == null) return;

		if (_channel.debug()) {
			System.out.println("disconnecting pull consumer: "+this+", "+_pullConsumer);
		}
		try {
			_pullConsumer.disconnect_pull_consumer();
		}
		catch (NO_IMPLEMENT impl) {
			// ignore
		}
		catch (SystemException ex) {
			ex.printStackTrace();
		}

		_channel.disconnect(this);
		// Cleared before the wake-up below, so the next try_pull made by the woken pull throws
		// Disconnected.
		_pullConsumer = null;
		synchronized (_data) {
			if (_suspendedThread != null) {
				_data.notifyAll();
				_suspendedThread = null;
			}
		}
	}
}
