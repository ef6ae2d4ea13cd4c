package com.mivotro.vbroker.CosEvent;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullSupplier;

/**
 * Thread of a ProxyPullConsumerImpl: pulls each event from the connected PullSupplier and hands
 * it to the channel. It ends when the supplier is disconnected or unreachable, disconnecting the
 * proxy from inside the thread, or when the proxy stops it.
 */
class ProxyPullConsumerThread extends Thread {

	private Channel _channel;
	private ProxyPullConsumerImpl _proxy;
	private PullSupplier _pullSupplier;

	ProxyPullConsumerThread(Channel channel, ProxyPullConsumerImpl proxy, PullSupplier pullSupplier) {
		_channel = channel;
		_proxy = proxy;
		_pullSupplier = pullSupplier;
	}

	public void run() {
		while (true) {
			Any data;
			try {
				// pull blocks in the supplier until it has an event.
				data = _pullSupplier.pull();
			}
			catch (Disconnected ex) {
				// The supplier has disconnected, so the loop ends and the proxy is disconnected
				// below.
				break;
			}
			catch (SystemException ex) {
				// A system exception, such as an unreachable supplier, ends the thread the same
				// way. The stack trace is printed only in debug mode.
				if (_channel.debug()) {
					ex.printStackTrace();
				}
				break;
			}
			if (_channel.debug()) {
				System.out.println("ProxyPullConsumer::pull: "+data);
			}
			// The event is provided in this thread, so the next pull waits until provide returns.
			_channel.provide(data);
		}
		// This is reached only through a break, and it runs inside this thread.
		_proxy.disconnect();
	}
}
