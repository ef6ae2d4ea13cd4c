package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;

/**
 * GIOP LocateRequest: the request id and the target, an object key before GIOP 1.2 and a
 * TargetAddress from 1.2 on.
 */
public class LocateRequestMessage
    extends Message
    implements FragmentableMessage,
               com.mivotro.vbroker.ProtocolEngine.RequestMessage
{
    LocateRequestMessage() {
    }

    public LocateRequestMessage(ORB orb,
                                boolean byteOrder,
                                short version,
                                int request_id,
                                TargetAddress target) {
        super(orb, byteOrder, version, MsgType._LocateRequest);
        _request_id = request_id;
        _target = target;

        // The request id always comes first. Before GIOP 1.2 only an object key can follow, so a
        // profile or IOR target is reduced to its key, which raises MARSHAL for a non-IIOP
        // profile.
        _output.write_ulong(_request_id);
        if (isAtLeastVersion(VERSION_1_2)) {
            TargetAddressHelper.write(_output, _target);
        } else {
            OctetSequenceHelper.write(_output, _target.extractObjectKey());
        }
        // The header ends here, and the stream's data offset is set to match.
        _payload_offset = _output.offset();
        _output.dataOffset(_payload_offset);

        // Only GIOP 1.2 allows a LocateRequest to be fragmented.
        _isFragmentable = isAtLeastVersion(VERSION_1_2);
    }

    void readMessage() {
        _input.message(this);
        _request_id = _input.read_ulong();
        // When fragments will follow, reading the target is left to a later readRestOfHeader call,
        // which clears the flag.
        if (!_fragmentsWillFollow) {
            readRestOfHeader();
        }
    }

    public void readRestOfHeader() {
        if (isAtLeastVersion(VERSION_1_2)) {
            _target = TargetAddressHelper.read(_input);
        } else {
            // Before 1.2 the wire carries only a key; it is wrapped as a KeyAddr so target()
            // always returns a union.
            _target = new TargetAddress();
            _target.object_key(OctetSequenceHelper.read(_input));
        }
        _payload_offset = _input.offset();
        _input.dataOffset(_payload_offset);
        _fragmentsWillFollow = false;
        // A size that is already known is kept; only a zero size is taken from the input length.
        if (_message_size == 0) {
            _message_size = _input.length();
        }
    }

    public TargetAddress target() {
        return _target;
    }

    public int requestId() {
        return _request_id;
    }

    public Closure closure() {
        return _closure;
    }

    public void closure(Closure closure) {
        _closure = closure;
    }

    /**
     * A LocateRequest is always answered by a LocateReply.
     */
    public boolean responseExpected() {
        return true;
    }

    public boolean replyExpected() {
        return true;
    }

    public boolean localRequest() {
        return false;
    }

    /**
     * A shared empty array, never null.
     */
    public ServiceContext[] serviceContexts() {
        return _no_contexts;
    }

    public String operation() {
        return "_locate";
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff)
            + ", request_id=" + _request_id + ", target=" + _target + "]";
    }

    protected int _request_id;
    protected TargetAddress _target;
    protected Closure _closure;

    private static final ServiceContext[] _no_contexts = new ServiceContext[0];
}
