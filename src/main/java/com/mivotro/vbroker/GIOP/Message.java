/*
 * Base for GIOP messages: either it writes a fresh 12 byte header into a new output stream when a
 * message is built for sending, or it takes a header already parsed by MessageFactory and lets the
 * subclass decode the body through readMessage. Sending goes through write, which chooses
 * fragmented or unfragmented output by _isFragmentable. The version, type, size and flag fields
 * are shared with subclasses. release destroys both streams, after which messageWriter and
 * messageReader throw BAD_INV_ORDER.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.Destroyable;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.TIMEOUT;

public abstract class Message implements com.mivotro.vbroker.ProtocolEngine.Message, Destroyable
{
    protected short  _version;
    protected int    _message_type;
    protected int    _message_size;
    protected int    _payload_offset;

	/**
	 * Alignment bytes added by the last doDataWriteAlignmentPadding; stays 0 below GIOP 1.2.
	 */
	private int _padding;		    

    protected boolean _byteOrder;

    /**
     * When set, the subclass must be a FragmentableMessage, since write casts this to get the
     * request id.
     */
    boolean _isFragmentable;
	
	protected boolean _fragmentsWillFollow;
	protected boolean _isFragment;
	
    protected InputStream _input;
    protected  OutputStream _output;
    
    /**
     * When false, release and destroy leave both streams untouched.
     */
    public boolean release_message = true;

    protected ORB _orb;
	
    /**
     * Major version in the high byte and minor in the low byte, so 0x0102 is 1.2.
     */
    final static public short VERSION_1_0 = (short)0x0100;
    final static public short VERSION_1_1 = (short)0x0101;
    final static public short VERSION_1_2 = (short)0x0102;
    final static public short VERSION_1_3 = (short)0x0103;

	final static int magic = 0x47494F50;

    Message() {
    }

    /**
     * Constructor used to create a new message.
     * Writes the 12 byte GIOP header, reusing cached request and reply headers
     * when the version and byte order match the cached defaults.
     */
    Message(ORB orb, boolean byteOrder, short version, int messageType) {
        this._orb = orb;
        this._version = version;
		_message_type = messageType;

        _output = createOutputStream();
        _output.setMessage(this);

        _byteOrder = byteOrder;
        _output.byteOrder(_byteOrder);

        // cache some common header values when necessary (DefaultGIOPVersion)
        if ( DEFAULT_REQUEST_HEADER == null ) {
            synchronized (Message.class) {
                if ( DEFAULT_REQUEST_HEADER == null ) {
                    DEFAULT_VERSION = _version;
                    DEFAULT_BYTE_ORDER = false;
                    byte[] buf = new byte[12]; 
                    // We start at the magic number.
                    buf[0] = 'G'; buf[1] = 'I'; buf[2] = 'O'; buf[3] = 'P';
                    // Version 0x0102 gives bytes 1 and 2 here; bytes 8 to 11 stay zero in every
                    // header built in this constructor.
                    buf[4] = (byte)(DEFAULT_VERSION >>> 8);
                    buf[5] = (byte)DEFAULT_VERSION;
                    buf[6] = (byte)(DEFAULT_BYTE_ORDER ? 1 : 0);
                    buf[7] = 0; // Request type
                    DEFAULT_REQUEST_HEADER = buf;
                    byte[] buf2 = new byte[12]; 
                    // We start at the magic number.
                    buf2[0] = 'G'; buf2[1] = 'I'; buf2[2] = 'O'; buf2[3] = 'P';
                    buf2[4] = (byte)(DEFAULT_VERSION >>> 8);
                    buf2[5] = (byte)DEFAULT_VERSION;
                    buf2[6] = (byte)(DEFAULT_BYTE_ORDER ? 1 : 0);
                    buf2[7] = 1; // Reply type
                    DEFAULT_REPLY_HEADER = buf2;
                }
            }
        }
        byte[] buf = null;
        // The cached arrays are shared by all matching Request and Reply messages, so they must
        // not be changed after being written out; other message types get a new buffer.
        if (_version == DEFAULT_VERSION && byteOrder == DEFAULT_BYTE_ORDER) {
            switch (messageType) {
                case MsgType._Request:
                    buf = DEFAULT_REQUEST_HEADER;
                    break;

                case MsgType._Reply:
                    buf = DEFAULT_REPLY_HEADER;
                    break;
            }
        }
        if (buf == null) {
            buf = new byte[12]; 
            // We start at the magic number.
            buf[0] = 'G'; buf[1] = 'I'; buf[2] = 'O'; buf[3] = 'P';
            buf[4] = (byte)(version >>> 8);
            buf[5] = (byte)version;
            buf[6] = (byte)(byteOrder ? 1 : 0);
            buf[7] = (byte)messageType;
        }

        _output.write_octet_array(buf, 0, buf.length);

       buf = null;

	}

    /**
     * Called by MessageFactory after it has read the whole message into input; the version is set
     * on input before readMessage decodes the body.
     */
    void initFromStream(InputStream input,
                        short version,
                        byte message_type,
                        int message_size,
                        byte flags)
    {
		_input = input;
		_orb = (ORB)input.orb();
		_version = version;
		input.setVersion(version);
        _message_type = (int) message_type;
        _message_size = message_size;
		// Flag bit 0 gives the byte order and bit 1 says more fragments follow.
		_byteOrder = (flags & 0x01) == 1;
        _fragmentsWillFollow = (flags & 0x02) == 0x02;
        readMessage();
        // Only logs: when fragments follow in 1.2 or later, header plus body should be a multiple
        // of 8, so a size of 100 passes (112) while 101 (113) is reported when logLevel is at
        // least 3.
        if( _fragmentsWillFollow
            && isAtLeastVersion(VERSION_1_2)
            && ((message_size+12) % 8 != 0) )
            if ( _orb.logLevel >= 3 )
                _orb.logger().err(
                    "GIOP.Message:",
                    "reading a fragmented message with illegal alignment");
    }

    abstract void readMessage();

    public void write(Connection conn)
    {
		write(conn, 0);
    }

    public void write(Connection conn,
					  long timeout)
    {
		try {
			if(_isFragmentable) {
				_output.writeFragmented(conn,
										((FragmentableMessage) this).requestId(),
										timeout);
            } else {
				_output.writeUnfragmented(conn, timeout);
			}
		} catch (TIMEOUT e) {
			throw e;
		}
    }

    
    private static byte[]  DEFAULT_REQUEST_HEADER;
    private static byte[] DEFAULT_REPLY_HEADER;
    private static short DEFAULT_VERSION;
    private static boolean DEFAULT_BYTE_ORDER;

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {

        if (_output != null)
            return _output;
        else
            throw new BAD_INV_ORDER();
    }

    public com.mivotro.vbroker.CORBA.portable.InputStream messageReader()
	{
        if (_input != null)
            return _input;
        else
            throw new BAD_INV_ORDER();
    }

    protected OutputStream createOutputStream() {
        return new OutputStream(_orb, _version);
    }

    /**
     * Needs a current _input, since the replacement takes over its message and adapter along with
     * the offset of the passed stream.
     */
    public void messageReader(com.mivotro.vbroker.CORBA.portable.InputStream inputReplacement)
	{
        // Wrap the replacement stream, keeping its offset, and reassign.
        InputStream replacement =
            new InputStream( (CDRInputStream)  inputReplacement);
        replacement.offset(inputReplacement.offset());
        replacement.message(_input.message());
        // Copy the adapter from previous
        replacement.adapter(_input.adapter());
        _input = replacement;
    }

    /**
     * Unlike messageReader, this wraps the stream without carrying over offset, message or
     * adapter.
     */
    public void set_input_stream(com.mivotro.vbroker.CORBA.portable.InputStream inputReplacement)
	{
		_input = new InputStream((CDRInputStream)inputReplacement);
    }

    public MsgType type()
    {
        return MsgType.from_int(_message_type);
    }

    public int messageSize()
    {
        return _message_size;
    }

    public int payloadOffset()
    {
        return _payload_offset;
    }

    public boolean byteOrder()
    {
        return _byteOrder;
    }

    public int messageType()
    {
        return _message_type;
    }

    public short version()
    {
        return _version;
    }

	public int padding()
	{
		return _padding;
	}

    /**
     * Major and minor bytes are compared separately: 0x0102 against 0x0101 gives true, while
     * 0x0100 against 0x0102 gives false.
     */
    public boolean isAtLeastVersion( short ver ) {
        return (((this._version & 0xff00) >= (ver & 0xff00)) &&
                ((this._version & 0x00ff) >= (ver & 0x00ff)));
    }

	public boolean isFragment()
	{
		return _isFragment;
	}

    public boolean fragmentsWillFollow() {
        return _fragmentsWillFollow;
    }

    public void destroy()
    {
		release();
    }    

    /**
     * Streams are nulled after destroy, so a second call does nothing.
     */
    public void release()
    {
		if (!release_message) {
			return;
		}
		
        if (_input != null)
        {
            _input.destroy();
            _input = null;
        }

        if (_output != null)
        {
            _output.destroy();
            _output = null;
        }
    }

    /**
     * Moves the read offset by the padding calculatePadding reports for an 8 byte boundary in 1.2
     * or later, but only when the new offset stays below the stream length; near the end the
     * offset is left as is.
     */
    protected void doDataReadAlignmentPadding() {
        if( isAtLeastVersion( VERSION_1_2 ) ) {
            // GIOP 1.2 aligns on an 8 byte boundary
            int currentOffset = _input.offset();
            int skip = _input.calculatePadding( currentOffset,  8);
            if ( skip != 0 ) {
                int newOffset = currentOffset + skip;
                if( newOffset < _input.length() ) {
                    _input.offset( currentOffset + skip );
                }
            }
        }
    }

    protected void doDataWriteAlignmentPadding() {
        if( isAtLeastVersion( VERSION_1_2 ) ) {
            // GIOP 1.2 aligns on an 8 byte boundary
            int currentOffset = _output.offset();
            int extra = _output.calculatePadding( currentOffset,  8);
            if ( extra != 0 ) {
                _output.offset( currentOffset + extra );
            }
			// Recorded even when zero, overwriting the previous value.
			_padding = extra;
        }
    }
}
