/*
 * Accepts events pushed by one upstream supplier and hands each one straight to the channel's
 * provide, keeping no queue of its own. connect_push_supplier records the supplier and registers
 * the proxy with the channel; disconnect_push_consumer tells the supplier, then unregisters the
 * proxy and clears the supplier.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ProxyPushConsumerPOA;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushSupplier;

/**
 * Implementation for a push proxy consumer.
 */
class ProxyPushConsumerImpl extends ProxyPushConsumerPOA
	implements Disconnectable {

	private Channel _channel;
	private PushSupplier _pushSupplier;

	/**
	 * Constructor.
	 */
	ProxyPushConsumerImpl(Channel channel) {
		_channel = channel;
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer/connect_push_supplier:1.0
	//
	public void connect_push_supplier(PushSupplier pushSupplier)
		throws AlreadyConnected {

		// Only one supplier per proxy; a second connect is rejected before any state changes.
		if (_pushSupplier != null) {
			throw new AlreadyConnected();
		}
		_pushSupplier = pushSupplier;
		_channel.connect(this);

		if (_channel.debug()) {
			System.out.println("connecting push supplier: "+this+", "+_pushSupplier);
		}
	}

	//
	// IDL:omg.org/CosEventComm/PushConsumer/push:1.0
	//
	public void push(Any data)
		throws Disconnected {

		if (_channel.debug()) {
			System.out.println("ProxyPushConsumer::push: "+this+", "+_pushSupplier+", "+data);
		}
		// Forward the data to the channel
		_channel.provide(data);
	}

	//
	// Disconnectable
	//
	public void disconnect() {
		disconnect_push_consumer();
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer/disconnect_push_consumer:1.0
	//
	public void disconnect_push_consumer() {
		// Returns at once when no supplier is connected, so repeated disconnects do nothing.
		if (_pushSupplier == null) return;

		if (_channel.debug()) {
			System.out.println("disconnecting push supplier: "+this+", "+_pushSupplier);
		}

		try {
			_pushSupplier.disconnect_push_supplier();
		}
		catch (NO_IMPLEMENT impl) {
			// ignore
		}
		catch (SystemException ex) {
			ex.printStackTrace();
		}
		finally {
			// Runs in finally, so the channel registration is dropped and the proxy can be
			// connected again even if the supplier's disconnect call throws.
			_channel.disconnect(this);
			_pushSupplier = null;
		}
	}
}
