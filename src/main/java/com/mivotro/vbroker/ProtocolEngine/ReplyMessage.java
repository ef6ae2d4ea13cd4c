package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A reply; its status follows GIOP: 0 no exception, 1 user exception, 2 system exception,
 * 3 location forward, 4 location forward perm, 5 needs addressing mode.
 */
public interface ReplyMessage extends Message {

    public ServiceContext[] getServiceContexts();

    /**
     * One of the GIOP reply status values listed above, from 0 to 5.
     */
    public int getReplyStatus();
}
