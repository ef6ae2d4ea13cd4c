/*
 * Turns bytes on a Connection into a typed GIOP message: readMessage reads and checks the 12 byte
 * header, reads the body, picks the subclass from the message type with createMessageType and
 * hands the stream to Message.initFromStream. One shared instance is created lazily through
 * getInstance.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

import java.io.Serializable;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TIMEOUT;

final class MessageFactory implements GIOPMessageFactory, Serializable
{
    
    private static MessageFactory _instance = null;

    /**
     * Lock object for getInstance, resolved when the class is initialized; messageFactoryClass is
     * still null at that point, so classForName runs.
     */
    private static Class _thisClass = (MessageFactory.messageFactoryClass == null ?
            (MessageFactory.messageFactoryClass = classForName("com.mivotro.vbroker.GIOP.MessageFactory")) : MessageFactory.messageFactoryClass);

    protected MessageFactory() {

    }

    final static MessageFactory getInstance()
    {
        if( _instance == null)
        {
            // Double-checked so the lock is only taken while no instance exists.
            synchronized (_thisClass)
            {
                if (_instance == null)
                {
                    _instance = new MessageFactory();
                }
            }
        }

        return _instance;
    }

    public Message createMessageType(int messageType)
    {
        Message msg = null;
        // Each call returns a new, empty message of the matching subclass; a type outside 0 to 7
        // raises MARSHAL.
        switch(messageType)
        {
        case MsgType._Request:
            msg = new RequestMessage();
            break;
        case MsgType._Reply:
            msg = new ReplyMessage();
            break;
        case MsgType._CancelRequest:
            msg = new CancelRequestMessage();
            break;
        case MsgType._LocateRequest:
            msg = new LocateRequestMessage();
            break;
        case MsgType._LocateReply:
            msg = new LocateReplyMessage();
            break;
        case MsgType._CloseConnection:
            msg = new CloseConnectionMessage();
            break;
        case MsgType._MessageError:
            msg = new MessageErrorMessage();
            break;
        case MsgType._Fragment:
            msg = new FragmentMessage();
            break;
        default:
            throw new MARSHAL(
						"Invalid message type encountered in GIOP header:"
							+ messageType);
        }

        return msg;
    }

    /**
     * Reads the GIOP header and body of a message from the passed connection
     * and creates the matching message.
     */
	public Message readMessage(ORB orb, Connection conn)
	{
		return readMessage(orb, conn, 0);
	}

    public Message readMessage(ORB orb, Connection conn,long timeout)
	{
        Message message = null;
 		try {
			// Read headers first
			InputStream input = new InputStream(orb);
			// Byte order false is used for the magic number and version, which are read before the
			// flags give the sender's order; this keeps the version as major byte then minor,
			// matching the VERSION constants.
			input.byteOrder(false);
			
			byte headerSize = 12;
			input.readFromConnection(conn, 0, headerSize, timeout);
			
			int magic = input.read_long();
	        if ( Message.magic != magic )
	        {
	            if ( orb.logLevel >= 3 ) {
					orb.logger().err("Message.create",
	                   "Received message without GIOP header.");
					System.out.println(input);
	            }

	            throw new MARSHAL(
						"Message contained invalid magic number.",
						1447166752,
						CompletionStatus.COMPLETED_NO
						);
	        }

	        short msgVersion = (short)input.read_short();
			byte flags = (byte)input.read_octet();
			
			// set byte order internals
			input.byteOrder((flags & 0x01) == 1);
			
			// Cast to byte, so a type above 127 arrives negative and createMessageType rejects it.
			byte messageType = (byte)input.read_octet();
			int messageSize = input.read_long();
			// A negative size is rejected before any body bytes are read.
			if ( messageSize < 0 )
			{
	            throw new MARSHAL(
						"Invalid message size encountered in GIOP header:"
							+ messageSize,
						0,
						CompletionStatus.COMPLETED_NO
						);
			}
			
			// Read the message body
			input.readFromConnection(conn, headerSize, messageSize, timeout);
			// The type is checked only after the full body has been read, so an unknown type is
			// reported once its bytes are consumed.
			message = createMessageType(messageType);
			message.initFromStream(input, msgVersion, messageType,
								   messageSize, flags);
		} catch (TIMEOUT e) {
			throw e;
		}
		
		return message;
	}

    static Class classForName(String cn) {
        try {
            return Class.forName(cn);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static Class messageFactoryClass;

}
