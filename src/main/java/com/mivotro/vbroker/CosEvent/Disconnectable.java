package com.mivotro.vbroker.CosEvent;

/**
 * A proxy that the channel can cut off from its client when the channel is destroyed.
 */
interface Disconnectable {
	/**
	 * The channel calls this when it is destroyed, cutting the proxy off from its client.
	 */
	void disconnect();
}
