/*
 * Builds and parses the header of a GIOP Request message in one of two layouts, chosen by the
 * message version. From 1.2 on the header holds the request id, the response flags, three reserved
 * octets, the target address, the operation and the service contexts. Before 1.2 the service
 * contexts come first, then the request id, the response flag, the object key, the operation and
 * the requesting principal. The constructors marshal the header at once through init into the
 * inherited output stream. On the read side readMessage takes the leading fields and
 * readRestOfHeader the rest.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;

/**
 * RequestMessage holds the in memory representation of a GIOP Request Message.
 */

public class RequestMessage 
    extends Message
    implements FragmentableMessage,
               com.mivotro.vbroker.ProtocolEngine.RequestMessage 
{    

    RequestMessage() {
    }

    /**
     * Takes the response flags as given and sets no requesting principal, so a pre-1.2 header
     * written by init carries an empty principal sequence.
     */
    public RequestMessage(ORB p_orb,
                          boolean p_littleEndian,
                          short p_version,
                          int p_request_id,
                          String p_operation,
                          byte p_response_flags,
                          ServiceContext[] p_service_context,
                          TargetAddress p_target) {
        super(p_orb, p_littleEndian, p_version, 0);
        init(p_request_id, 
             p_operation, 
             p_response_flags,
             p_service_context,
             p_target);
        
    }

    /**
     * The object key is wrapped in a new TargetAddress, and the boolean becomes RESPONSE_EARLY
     * (0x01) or RESPONSE_NONE (0x00).
     */
    public RequestMessage(ORB p_orb,
                          boolean p_littleEndian,
                          short p_version,
                          int p_request_id,
                          String p_operation,
                          boolean p_responseExpected,
                          ServiceContext[] p_service_context,
                          byte[] p_objectKey,
                          byte[] p_requesting_principal) {
        super(p_orb, p_littleEndian, p_version, 0);
        // The principal must be stored before init runs, because init writes it straight into the
        // pre-1.2 header.
        _requesting_principal = p_requesting_principal;
        TargetAddress target = new TargetAddress();
        target.object_key(p_objectKey);
        init(p_request_id, 
             p_operation, 
             p_responseExpected? RESPONSE_EARLY : RESPONSE_NONE,
             p_service_context,
             target);
        
    }

    /**
     * Marshals the header into _output, so it must run before any body data is written to that
     * stream.
     */
    protected void init(int p_request_id,
                        String p_operation,
                        byte p_response_flags,
                        ServiceContext[] p_service_context,
                        TargetAddress p_target) {
        _request_id       = p_request_id;
        _operation        = p_operation;
        _response_flags   = p_response_flags;
        _service_context  = p_service_context;
        _target           = p_target;

        // The version packs major into the high byte and minor into the low byte, so 0x0102 is
        // GIOP 1.2, and 1.0 and 1.1 take the else branch.
        if(isAtLeastVersion((short) 0x0102)) {
            //new format
            _output.write_ulong(_request_id);
            _output.write_octet(_response_flags);     
            // Fills the three reserved octets after the flags, which readRestOfHeader skips one by
            // one.
            _output.write_octet_array(_zeros, 0, _zeros.length);
            TargetAddressHelper.write(_output, _target);
            _output.write_string(_operation);
            ServiceContextListHelper.write(_output, _service_context);
            _headerEndOffset = _output.offset();
        } else {
            //old format
            if(_requesting_principal == null) {
                //a missing principal is written as an empty sequence
                _requesting_principal = new byte[0];
            }
            // Before 1.2 the flag is read back with read_boolean, so 0x03 is written as 0x01. The
            // field itself changes too, so a 1.1 request built with RESPONSE_REGULAR reports 0x01
            // from responseFlags.
            if(_response_flags == RESPONSE_REGULAR) {
                _response_flags = RESPONSE_REGULAR11;
            }
            ServiceContextListHelper.write(_output, _service_context);
            _output.write_ulong(_request_id);     
            _output.write_octet(_response_flags);     
            OctetSequenceHelper.write(_output, p_target.object_key());
            _output.write_string(_operation);
            OctetSequenceHelper.write(_output, _requesting_principal);
            _headerEndOffset = _output.offset();
        }

        // Padding goes in before the payload offset is taken, so _payload_offset and the stream's
        // data offset mark the first body byte, while _headerEndOffset marks the end of the
        // header.
        doDataWriteAlignmentPadding();

        _payload_offset = _output.offset();
        _output.dataOffset(_payload_offset);

        _isFragmentable = (isAtLeastVersion((short) 0x0101));
    }

    /**
     * Reads only the fields that lead each layout: the service contexts before 1.2, then the
     * request id. While fragments still follow, the rest of the header waits for a later
     * readRestOfHeader call.
     */
    protected void readMessage() {
        _input.message(this); //tell the input stream which message it is reading
        if(!isAtLeastVersion((short) 0x0102)) {
            _service_context  = ServiceContextListHelper.read(_input);
        }
        _request_id = _input.read_ulong();
        if(!_fragmentsWillFollow) {
            readRestOfHeader();
        }
    }

    /**
     * Reads the remaining fields in the same order init writes them, skips the padding and records
     * the payload offset. It also clears _fragmentsWillFollow.
     */
    public void readRestOfHeader() {
        if(isAtLeastVersion((short) 0x0102)) {
            //new format
            _response_flags = _input.read_octet();
            _input.read_octet(); //skip reserved
            _input.read_octet(); //skip reserved
            _input.read_octet(); //skip reserved
            _target         = TargetAddressHelper.read(_input);
            _operation      = _input.read_string();
            _service_context = ServiceContextListHelper.read(_input);
        } else {
            //old format
            _response_flags = _input.read_boolean()? RESPONSE_REGULAR : RESPONSE_NONE;
            _target         = new TargetAddress();
            _target.object_key(OctetSequenceHelper.read(_input));
            _operation      = _input.read_string();
            _requesting_principal = OctetSequenceHelper.read(_input);
        }

        doDataReadAlignmentPadding();
        _payload_offset = _input.offset();
        _input.dataOffset(_payload_offset);

        _fragmentsWillFollow = false;
        //if no message size is known yet, take the length of the input
        if (_message_size == 0) {
            _message_size = _input.length(); 
        }
    }

    public TargetAddress target() {
        return _target;
    }

    public byte[] requestingPrincipal() {
        return _requesting_principal;
    }

    public Closure closure() {
        return _closure;
    }

    public void closure(Closure p_closure) {
        _closure = p_closure;
    }

    public ServiceContext[] serviceContexts() {
        return _service_context;
    }

    /*package*/
    void setServiceContexts(ServiceContext[] ctxs) {
        //setting means to replace as well...
        _service_context = ctxs;
    }

    public String operation() {
        return _operation;
    }

    public byte responseFlags() {
        return _response_flags;
    }

    public int request_id() {
        return _request_id;
    }

    public int requestId() {
        return _request_id;
    }

    /**
     * True for any non-zero flag in every version. For example, flags 0x01 at GIOP 1.2 give true
     * here but false from replyExpected.
     */
    public boolean responseExpected() {
        return _response_flags != RESPONSE_NONE;
    }

    /**
     * From 1.2 on only 0x03 counts as expecting a reply; before 1.2 any non-zero flag does.
     */
    public boolean replyExpected() {
        if (isAtLeastVersion((short) 0x0102)) {
            return _response_flags == RESPONSE_REGULAR;
        }
        return _response_flags != RESPONSE_NONE;
    }

    public boolean localRequest() {
        return false;
    }

    /**
     * Prints the version as major.minor, so 0x0102 prints as 1.2. Context ids are widened to long
     * before hex printing, so a negative id prints as sixteen hex digits.
     */
    public String toString() {
        StringBuffer str = new StringBuffer(200);
        str.append(getClass().getName())
            .append("[version=").append(_version >> 8).append(".").append(_version & 0xff)
            .append(", message_size=").append(_message_size)
            .append(", request_id=").append(_request_id)
            .append(", response_flags=").append(_response_flags)
            .append(", target=").append(_target)
            .append(", operation=").append(_operation)
            .append(", moreFragments=").append(_fragmentsWillFollow)
            .append(", service_context={");
        if (_service_context == null) {
            str.append("null");
        } else {
            for (int i=0; i<_service_context.length; i++) {
                str.append("[context_id=")
                   .append(Long.toHexString(_service_context[i].context_id));
                str.append(",context_data={");
                for (int j=0; j<_service_context[i].context_data.length; j++) {
                    str.append(_service_context[i].context_data[j]).append(" ");
                }
                str.append("}]");
            }
        }
        str.append("}]");

        return str.toString();
    }

    //internal state
    protected ServiceContext[] _service_context;
    protected byte _response_flags; //This field determines the kind of response processing that is required.
    protected TargetAddress _target;
    protected String _operation;
    protected int    _request_id;
    /**
     * Offset at the end of the header before padding, set only by init.
     */
    protected int  _headerEndOffset;
    /**
     * Used only in the pre-1.2 layout, where init replaces null with an empty array.
     */
    protected byte[] _requesting_principal;
    protected Closure _closure;

    private static final byte[] _zeros = {0, 0, 0};

    /** No response is expected for the request. */
    public static final byte RESPONSE_NONE = 0x00;

    /** Response flag written before GIOP 1.2 when a response is expected. */
    public static final byte RESPONSE_EARLY = 0x01;

    /** Request a regular reply. */
    public static final byte RESPONSE_REGULAR = 0x03;

    /** Value written for RESPONSE_REGULAR before GIOP 1.2. */
    public static final byte RESPONSE_REGULAR11 = 0x01;
}
