package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.Closure;

/**
 * A request, sent by a client connector or received by a server engine.
 */
public interface RequestMessage extends Message {

    public Closure closure();

    public void closure(Closure closure);

    public boolean responseExpected();

    public boolean replyExpected();

    public boolean localRequest();

    public ServiceContext[] serviceContexts();

    public String operation();

    /**
     * Id that pairs the reply with this request on its connection.
     */
    public int requestId();
}
