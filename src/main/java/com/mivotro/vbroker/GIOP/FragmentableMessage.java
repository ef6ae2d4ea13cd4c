package com.mivotro.vbroker.GIOP;

/**
 * A message that may be sent in fragments (Request, Reply, LocateRequest, LocateReply from GIOP
 * 1.1 on): its request id is read first, the rest of its header once the last fragment is in.
 */
public interface FragmentableMessage
{
    int requestId();

    /**
     * Called once the last fragment is in, to read what follows the request id.
     */
    void readRestOfHeader();
}
