package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;

/**
 * GIOP LocateReply: the request id and the locate status (0 unknown object, 1 object here,
 * 2 object forward, 3 object forward perm, 4 system exception, 5 needs addressing mode), followed
 * by the forward IOR, the exception or the addressing disposition. getReplyStatus() gives the
 * locate status.
 */
public final class LocateReplyMessage
    extends Message
    implements FragmentableMessage,
               com.mivotro.vbroker.ProtocolEngine.ReplyMessage
{
    LocateReplyMessage() {
    }

    public LocateReplyMessage(ORB orb,
                              boolean byteOrder,
                              short version,
                              int request_id,
                              int locate_status) {
        super(orb, byteOrder, version, MsgType._LocateReply);
        _request_id = request_id;
        _locate_status = locate_status;

        _output.write_ulong(_request_id);
        // The status is written after the request id, in the same order readMessage reads them.
        _output.write_ulong(_locate_status);
        _payload_offset = _output.offset();
        // dataOffset marks where the body begins, after the fixed header fields.
        _output.dataOffset(_payload_offset);

        // Replies built here may be sent in fragments only from GIOP 1.2 on.
        _isFragmentable = isAtLeastVersion(VERSION_1_2);
    }

    void readMessage() {
        _input.message(this);
        _request_id = _input.read_ulong();
        // If fragments follow, the status is read later through readRestOfHeader, once the last
        // fragment is in.
        if (!_fragmentsWillFollow) {
            readRestOfHeader();
        }
    }

    public void readRestOfHeader() {
        _locate_status = _input.read_ulong();
        _payload_offset = _input.offset();
        _input.dataOffset(_payload_offset);
        // Clearing the flag marks the message as complete.
        _fragmentsWillFollow = false;
        // A size of 0 means no size has been set, so the stream length, which by now covers the
        // whole message, is used.
        if (_message_size == 0) {
            _message_size = _input.length();
        }
    }

    public int requestId() {
        return _request_id;
    }

    public int getReplyStatus() {
        return _locate_status;
    }

    /**
     * A LocateReply carries no service contexts.
     */
    public ServiceContext[] getServiceContexts() {
        // This shared empty array means callers never get null.
        return _no_contexts;
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff)
            + ", request_id=" + _request_id + ", locate_status=" + _locate_status + "]";
    }

    protected int _request_id;
    protected int _locate_status;

    private static final ServiceContext[] _no_contexts = new ServiceContext[0];
}
