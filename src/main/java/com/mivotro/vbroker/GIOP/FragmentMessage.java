package com.mivotro.vbroker.GIOP;

/**
 * GIOP Fragment: the continuation of a fragmented message. Its 16-byte header ends with the
 * request id of the message it continues (OutputStream.writeFragmented writes it for every
 * version); the fragment data starts at offset 16.
 */
public final class FragmentMessage extends Message
{
    FragmentMessage() {
        // The flag marks this message as a continuation rather than a new message.
        _isFragment = true;
    }

    void readMessage() {
        // The request id follows the 12-byte GIOP header, so the payload starts at 12 + 4 = 16.
        _request_id = _input.read_ulong();
        _payload_offset = _input.offset();
    }

    public int requestId() {
        return _request_id;
    }

    public String toString() {
        return getClass().getName() + "[request_id=" + _request_id
            + ", moreFragments=" + _fragmentsWillFollow + "]";
    }

    protected int _request_id;
}
