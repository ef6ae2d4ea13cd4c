/*
 * Hands out supplier-side proxies for one channel. Each obtain call creates a new proxy bound to
 * that channel, activates it through EventLibrary.activateTransient, and narrows the returned
 * reference to the typed proxy interface.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosEventChannelAdmin.SupplierAdminPOA;

/**
 * Implementation for a supplier admin.
 */
class SupplierAdminImpl extends SupplierAdminPOA {

	private Channel _channel;

	/**
	 * Constructor.
	 */
	SupplierAdminImpl(Channel channel) {
		_channel = channel;
	}

	//
	// IDL:omg.org/CosEventChannelAdmin/SupplierAdmin/obtain_push_consumer:1.0
	//
	public ProxyPushConsumer obtain_push_consumer() {
		// No proxy is reused: two calls give two separate proxies, and each can be connected to
		// its own supplier.
		return ProxyPushConsumerHelper.narrow(EventLibrary.activateTransient(new ProxyPushConsumerImpl(_channel)));
	}
	//
	// IDL:omg.org/CosEventChannelAdmin/SupplierAdmin/obtain_pull_consumer:1.0
	//
	public ProxyPullConsumer obtain_pull_consumer() {
		return ProxyPullConsumerHelper.narrow(EventLibrary.activateTransient(new ProxyPullConsumerImpl(_channel)));
	}
}
