/*
 * Builds and parses GIOP Reply headers: request id, reply status and service contexts, in an order
 * set by the GIOP version. The version short keeps the major number in the high byte and the minor
 * in the low byte, as toString shows: 258 >> 8 = 1 and 258 & 255 = 2 give 1.2, and 257 gives 1.1.
 * The constructor writes the whole header and marks where the body starts. On input, readMessage
 * reads the leading fields and readRestOfHeader finishes the header, either at once or after
 * fragments arrive.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHelper;
import com.mivotro.vbroker.orb.ORB;

public final class ReplyMessage
    extends Message
    implements com.mivotro.vbroker.ProtocolEngine.ReplyMessage, com.mivotro.vbroker.GIOP.FragmentableMessage
{
    ReplyMessage()
    {
    }

    public ReplyMessage( ORB orb, boolean targetUsesLEndian, short version, int request_id, ServiceContext sctxs[], int reply_status )
    {
        super( orb, targetUsesLEndian, version, 1 );
	_request_id = request_id;
	_service_context = sctxs;
	_reply_status = reply_status;

	// GIOP 1.2
	if( isAtLeastVersion((short) 258) ) {
            _output.write_ulong( request_id );
            _output.write_long( reply_status );
            ServiceContextListHelper.write( _output, sctxs );
	} else { //deal with as before
            ServiceContextListHelper.write( _output, sctxs );
            _output.write_ulong( request_id );
            _output.write_long( reply_status );
	}

	// Padding is written before the payload offset is taken, so the body starts at the aligned
	// position and dataOffset points at it.
	doDataWriteAlignmentPadding();

	_payload_offset = _output.offset();
	_output.dataOffset(_payload_offset);

	// GIOP 1.1
	_isFragmentable = isAtLeastVersion( (short) 257 );
    }

    protected void readMessage()
    {
        if( !isAtLeastVersion((short) 258) ) { //deal with as before
            _service_context = com.mivotro.vbroker.IOP.ServiceContextListHelper.read( _input );                   
        }
        _request_id = _input.read_ulong();

	// When fragments will follow, the status and the 1.2 contexts are read later through
	// readRestOfHeader.
	if( !_fragmentsWillFollow ) {
            readRestOfHeader();
	}
    }

    void checkIntegrity() 
    {
        // Statuses 4 and 5, LOCATION_FORWARD_PERM and NEEDS_ADDRESSING_MODE, are accepted only
        // from 1.2. Below 1.2 the range is 0 to 3, and any status outside the range throws
        // MARSHAL.
        if( isAtLeastVersion((short) 258) ) {
	    if( (_reply_status < 0) || (_reply_status > 5) ) {
	        throw new org.omg.CORBA.MARSHAL();
	    }
	} else {
	    if( (_reply_status < 0) || (_reply_status > 3) ) {
	        throw new org.omg.CORBA.MARSHAL();
	    }
	}
        
    }



    public void readRestOfHeader()
    {
	_reply_status = _input.read_long();
	
	if( isAtLeastVersion((short) 258) ) {
            _service_context = ServiceContextListHelper.read( _input );
        }

        _fragmentsWillFollow = false;
        doDataReadAlignmentPadding();

	_payload_offset = _input.offset();
	_input.dataOffset(_payload_offset);
        
        // A message size still at zero falls back to the length of the input stream.
        if(_message_size == 0) {
            _message_size = _input.length();
        }
    }

    public int requestId()
    {
    	return _request_id;
    }

    public int getReplyStatus() 
    {
	return _reply_status;
    }

    public ServiceContext[] getServiceContexts() 
    {
	return _service_context;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer(200);
        b.append(getClass().getName()).append("[");
        b.append("version=").append(_version >> 8).append(".").append(_version & 255);
        b.append(", message_size=").append( _message_size );
        b.append(", request_id=").append( _request_id );
        b.append(", moreFragments=" ).append( _fragmentsWillFollow );

        b.append(", service_contexts={");
        if(_service_context == null) {
            b.append("null");
        } else {
            for(int i = 0; i < _service_context.length; i++) {
                // Context ids print in hex, and context data prints as signed byte values
                // separated by spaces.
                b.append("[context_id=").append(Long.toHexString(_service_context[i].context_id));
                b.append(",context_data={");
                for(int j = 0; j < _service_context[i].context_data.length; j++) {
                    b.append(_service_context[i].context_data[j]).append(" ");
                }
                b.append("}]");
            }
        }
     
        b.append("}, reply_status=");
	switch( _reply_status ) {
	case 0:
	    b.append("NO_EXCEPTION");
	    break;
	case 1:
	    b.append("USER_EXCEPTION");
	    break;
	case 2:
	    b.append("SYSTEM_EXCEPTION");
	    break;
	case 3:
	    b.append("LOCATION_FORWARD");
	    break;
	case 4:
	    b.append("LOCATION_FORWARD_PERM");
	    break;
	case 5:
	    b.append("NEEDS_ADDRESSING_MODE");
	    break;
	default:
	    b.append("AUA");
	}
        
        b.append("]");
        return b.toString();
    }

    protected int _reply_status;
    protected ServiceContext _service_context[];
    protected int _request_id;
                                             
}
