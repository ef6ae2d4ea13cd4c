package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ObjectId;

import org.omg.PortableServer.ForwardRequest;

/**
 * Sees the object id of every request a server engine receives, before the POA is looked up.
 */
public interface RequestInterceptor {

    /**
     * Throwing ForwardRequest sends the request on to the reference the exception carries.
     */
    public void intercept_request(ObjectId id) throws ForwardRequest;
}
