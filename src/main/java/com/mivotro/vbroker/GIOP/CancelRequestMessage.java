package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.orb.ORB;

/**
 * GIOP CancelRequest: tells the server the client no longer waits for the reply to a request id.
 */
public final class CancelRequestMessage extends Message
{
    /**
     * This constructor is for incoming messages; readMessage fills in the fields.
     */
    CancelRequestMessage() {
    }

    public CancelRequestMessage(ORB orb, boolean byteOrder, short version, int request_id) {
        super(orb, byteOrder, version, MsgType._CancelRequest);
        _request_id = request_id;
        // The request id is the whole body, so the payload starts right after it.
        _output.write_ulong(_request_id);
        _payload_offset = _output.offset();
    }

    void readMessage() {
        _input.message(this);
        // Fields are read in the order the constructor writes them.
        _request_id = _input.read_ulong();
        _payload_offset = _input.offset();
    }

    public int requestId() {
        return _request_id;
    }

    public String toString() {
        return getClass().getName() + "[request_id=" + _request_id + "]";
    }

    protected int _request_id;
}
