/*
 * Client-side delegate that forwards a received GIOP request to the target object's connector and
 * handles the reply. request rebuilds the message on that connector with filtered service contexts
 * and copies the payload body across. invoke sends it and reacts to location-forward replies by
 * swapping the stored IOR and throwing REBIND or RemarshalException. The profile helpers expose
 * the object key and tagged profile from the GIOP connector. _state, whose low bit is kept across
 * updates, and _current_ior are shared, and on forwards both change under the delegate's lock.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.RequestOutputStream;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.Messaging.RebindPolicy;

public class StubDelegate extends DelegateImpl 
{

    /**
     * Byte threshold read once at construction; a request whose whole message, body plus 12-byte
     * header, fits within it is copied with one write.
     */
    int _chunkSize;

	public StubDelegate(
			ORB orb, 
			IORValue iorValue)
	{
		super(orb, iorValue);
		_chunkSize = orb.getPropertyManager().getInt("vbroker.orb.streamChunkSize");
	}

    /**
	 * Returns the object key from the object's profile.
	 *
	 *
	 * @param obj  the object
	 */
	public byte[] object_key( org.omg.CORBA.Object obj)
    {
		ProfileBodyValue profile = profile(obj);
		return profile.object_key.toOctetSequence();
    }

    /**
	 * Returns the object's profile as a tagged profile.
	 *
	 *
	 * @param obj  the object
	 */
    public TaggedProfile taggedProfile( org.omg.CORBA.Object obj )
    {
        return profile(obj).toTaggedProfile();
    }

    /**
     * A real connector that is not a GIOP one fails with INTERNAL, so object_key and taggedProfile
     * throw INTERNAL rather than ClassCastException.
     */
    private ProfileBodyValue profile(org.omg.CORBA.Object currentObj)
    {
        try {
            GIOPProtocolConnector conn = (GIOPProtocolConnector)
                realConnector(currentObj);
            return conn.profile();
        }
        catch (ClassCastException ex) {
            throw new INTERNAL("Unexpected connector: "+ex.toString());
        }
    }

    public RequestMessage request(org.omg.CORBA.Object currentObj, 
                                  RequestMessage reqMsgArg, 
                                  ServerThreadInfo serverThreadInfo)
    {
        try {
            MessageProtocolConnector connector = (MessageProtocolConnector)
                connector(currentObj);
            InputStream input = (InputStream) reqMsgArg.messageReader();
            RequestMessage reqMsg = null;
			boolean paddingHack = false;
            try {
            	GIOPProtocolConnector conn = 
					(GIOPProtocolConnector)
                connector(currentObj);

				conn.version();
				// Version packs the major number in the high byte and the minor in the low byte,
				// so 1.1 is 0x0101 (257) and is split back into bytes below.
				short v2 = reqMsgArg.version();

				byte[] p = reqMsgArg.requestingPrincipal();

	            // Only GIOP 1.0 or 1.1 requests with a null or empty principal set the connector
	            // to the request's own version and allow the alignment retry below.
	            if ((v2 == ((1 << 8) | 0) /* 1.0 */ ||
	                 v2 == ((1 << 8) | 1) /* 1.1 */) &&
					(p == null || p.length == 0))
				{
					paddingHack = true;
					conn.version(
						new Version(
							(byte)((v2 & 0xff00) >> 8),
							(byte)(v2 & 0xff)));
				}
			}
            catch (ClassCastException ccex) {
				// A non-GIOP connector keeps its version and disables the retry.
				paddingHack = false;
            }

			ServiceContext[] filteredServiceContexts = 
				filterServiceContexts(reqMsgArg.serviceContexts());
            reqMsg = (RequestMessage) 
                connector.request(input.byteOrder(),
                                  reqMsgArg.operation(),
                                  reqMsgArg.responseFlags(),
                                  filteredServiceContexts,
                                  reqMsgArg.requestingPrincipal());

			// Recreate the request with a 4-byte principal when the
			// payload alignment of the two messages differs
			int argOffset = reqMsgArg.payloadOffset();
			int newOffset = reqMsg.payloadOffset();
			// Rebuilds when the payload's 8-byte alignment would change, e.g. incoming offset 12
			// against new offset 16 with the flag set, or incoming 16 against new 20; the retry
			// passes a zero-filled 4-byte principal instead of the original.
			if ((paddingHack && 
				argOffset % 4 == 0 && argOffset % 8 != 0 && newOffset % 8 == 0) ||
				(argOffset % 8 == 0 && newOffset % 8 != 0))
			{
				reqMsg = (RequestMessage)
					connector.request(
						input.byteOrder(),
						reqMsgArg.operation(),
						reqMsgArg.responseFlags(),
						filteredServiceContexts,
						new byte[4]);
			}

            OutputStream output = (OutputStream) reqMsg.messageWriter();
            // The writer needs its connector and message before the body is written, and invoke
            // later reads the connector back from it.
            output.connector(connector);
            output.message(reqMsg);

			// messageSize excludes the 12-byte GIOP header, so the total is size+12; e.g. size 100
			// with payload offset 40 copies 72 bytes.
			if (reqMsgArg.messageSize()+12 <= _chunkSize) {	
				// copy the whole body with a single write
				int bytesRead = reqMsgArg.messageSize()+12 - 
					reqMsgArg.payloadOffset();
				input.offset(reqMsgArg.payloadOffset());
				byte[] msgBody = new byte[bytesRead];
				input.read_octet_array(msgBody, 0, bytesRead);

				output.write_octet_array(msgBody, 0, msgBody.length);
			} else {
				// copy and destroy contents of reqMsgArg into reqMsg
				// (reader to output buffer[s] of reqMsg)
				output.copyAndDestroy(input, reqMsgArg.payloadOffset());
				// copyAndDestroy consumes the input's buffers; the offset then moves to the end so
				// later writes append after the copied body.
				output.offset(output.length());
			}
			return reqMsg;
		}
		catch (ClassCastException ex) {
			throw new INTERNAL("Unexpected type: "+ex.toString());
		}
 	}

	public ReplyMessage invoke(	
			org.omg.CORBA.Object obj, 
			RequestMessage request )
			throws RemarshalException
    {
        ProtocolConnector connector = 
            ((RequestOutputStream)request.messageWriter()).connector();
		ReplyMessage reply = null;
		// Read before sending, so the policy in force at the call decides between REBIND and
		// RemarshalException on a forward.
		short rebind_mode = 
			((RebindPolicy)get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();

        try
		{
			reply = (ReplyMessage)connector.invoke(request, 0L, 0L);
			// A completed call clears the low bit of _state.
			_state &= ~1;
				
		}
		catch (SystemException ex)
		{			
			// If this returns normally, reply stays null and invoke returns null.
			handleException(ex);
		}
		catch(Exception ex)
		{
			// Any non-CORBA failure sets _state to 4, keeps the low bit, then reports COMM_FAILURE
			// with COMPLETED_NO.
			_state = 4 | (_state & 1);
			throw new COMM_FAILURE(1447165956,
				CompletionStatus.COMPLETED_NO);
		}
				
		if (reply != null) 
		{
			switch (reply.getReplyStatus()) 
			{
			case 3: // location forward

				synchronized (this) 
				{
					// A temporary forward replaces only _current_ior; _ior keeps the original
					// reference.
					_current_ior = new IORValueImpl(_orb, IORHelper.read(reply.messageReader()));
					_state = 0x10 | (_state & 1); 
				}
				// REBIND only when the low state bit is clear and rebind_mode is 2 or -1234;
				// otherwise RemarshalException makes the stub marshal again against the new IOR.
				if ((_state & 1) == 0 &&
					(rebind_mode == 2 ||
					rebind_mode == -1234))
				{
					throw new REBIND();
				}
				else
				{
					throw new RemarshalException();
				}

			case 4: // permanent location forward

				synchronized (this) 
				{
					// A permanent forward replaces both the original and the current reference.
					_current_ior = _ior = new IORValueImpl(_orb, IORHelper.read(reply.messageReader()));
					_state = 0x10 | (_state & 1); 
				}
				if ((_state & 1) == 0 &&
					(rebind_mode == 2 ||
					rebind_mode == -1234))
				{
					throw new REBIND();
				}
				else
				{
					throw new RemarshalException();
				}
			// Any other reply status goes back to the caller unchanged.
			default:
				break;
			}
		}
		return reply;
	}

	
	protected void handleException(SystemException ex) throws RemarshalException
	{
		try 
		{
			super.handleException(ex);
		}
		catch(COMM_FAILURE cf)
		{
			// Only COMM_FAILURE is rewrapped, with a fixed minor code and COMPLETED_NO; other
			// exceptions from super pass through.
			throw new COMM_FAILURE(1447165956,
				CompletionStatus.COMPLETED_NO);
		}		
	}

	ServiceContext[] filterServiceContexts(
		ServiceContext[] scArray)
	{
		// Null and empty arrays are returned as given.
		if (scArray == null || scArray.length == 0) {
			return scArray;
		}

		ServiceContextList contexts = null;
		// Drop the service contexts with the two ids below;
		// they are not propagated to the server.
		boolean copied = false;
		contexts = new ServiceContextList(scArray.length);
		for (int i = 0; i < scArray.length; i++) {
			if ( ( scArray[i].context_id == 1447645955 ) ||
				( scArray[i].context_id == 1447645956 ) ) {
				copied = true;
			} else {
				contexts.add(scArray[i]);
			}
		}
		// Every occurrence of either id is removed; when none matched, the original array is
		// returned rather than the copy.
		return copied ? contexts.toArray() : scArray;
	}
}
