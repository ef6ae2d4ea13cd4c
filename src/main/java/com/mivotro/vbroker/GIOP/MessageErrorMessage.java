package com.mivotro.vbroker.GIOP;

/**
 * GIOP MessageError: the peer could not understand a message; it has only the header.
 */
public final class MessageErrorMessage extends Message
{
    MessageErrorMessage() {
    }

    void readMessage() {
        // Nothing follows the header, so the payload starts at the current offset.
        _payload_offset = _input.offset();
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff) + "]";
    }
}
