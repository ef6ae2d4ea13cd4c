/*
 * Serves create by returning the source listen point of a channel toward the destination, reusing
 * a cached live channel for a positive id or else building, caching and starting a new one.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;

import java.io.IOException;

class PassThruChannelFactoryImpl extends PassThruChannelFactoryPOA {

    public ListenPoint create(ListenPoint destination, int id) {

	// Returned unchanged, with an empty host and port 0, when the destination is null or its port
	// lies outside the outbound range.
	ListenPoint source = new ListenPoint("", (short)0);
	PassThruChannel channel = null;

	if (destination == null || !PassThruChannelCache.verifyLimit(destination))
	    return source;

	// An id of 0 or less always builds a new channel.
	if (id > 0) {
	    channel = PassThruChannelCache.getChannel(id, destination);
	    if (channel != null && !channel.isDestroyed())
		return channel.getSource();
	}

	try {
	    channel = new PassThruChannel(destination, id);
	    source = channel.getSource();
	    // Stored before start, so a request arriving during startup finds it through getChannel.
	    PassThruChannelCache.putChannel(id,destination,channel);
	    channel.start();
	    // An IOException from here on returns whatever source was last assigned, the empty one if
	    // the constructor failed.
	    channel.waitTillReady();
	} catch(IOException e) {}

	return source;
    }
}
