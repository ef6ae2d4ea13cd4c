package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.orb.ORB;

/**
 * GIOP CloseConnection: the server will close the connection; it has only the header.
 */
public final class CloseConnectionMessage extends Message
{
    CloseConnectionMessage() {
    }

    public CloseConnectionMessage(ORB orb, boolean byteOrder, short version) {
        super(orb, byteOrder, version, MsgType._CloseConnection);
        // The message has no body, so the payload offset is the end of the header.
        _payload_offset = _output.offset();
    }

    void readMessage() {
        _payload_offset = _input.offset();
    }

    public String toString() {
        // The version packs the major number in the high byte and the minor in the low byte; for
        // example, 0x0102 prints "1.2".
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff) + "]";
    }
}
