package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

/**
 * A GIOP connection: requests are matched to their replies by request id. Timeouts are in
 * 100-nanosecond units; 0 means no limit.
 */
public interface GIOPProtocolConnection extends ProtocolConnection
{
    /**
     * Gives the id of the next request, which is used to match the reply to it.
     */
    int nextId();

    void send_message(com.mivotro.vbroker.ProtocolEngine.Message message, boolean expectReply, long timeout);

    /**
     * Waits at most timeout for the reply carrying this id; for example, 50,000,000 units is five
     * seconds.
     */
    com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int requestId, long timeout);

    boolean poll_reply(int requestId);

    void cancel_request(int requestId, long timeout);

    /**
     * The timeout and qosTimeout are separate limits, both given in 100-nanosecond units.
     */
    com.mivotro.vbroker.ProtocolEngine.Message invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
                                                       long timeout, long qosTimeout);

    com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout);

    void addReplyHandler(RequestMessage request, MessageProtocolConnector.ReplyHandler handler);

    com.mivotro.vbroker.IOP.IOR locate(byte[] objectKey, Version version);

    /**
     * Reports whether bidirectional GIOP is enabled on this connection.
     */
    boolean BiDirEnabled();
}
