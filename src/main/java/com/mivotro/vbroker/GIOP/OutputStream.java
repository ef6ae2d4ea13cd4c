/*
 * Marshals a GIOP message into a chain of CDR buffer chunks and sends it over a Connection. The
 * message goes whole, or split into fragments when the ORB's fragment size is nonzero and the
 * marshaled bytes exceed it. writeFragmented and writeUnfragmented first patch the head chunk's
 * header (flags byte 6, size field at offset 8) and then stream bytes through the private write
 * helper. That helper walks the chunk list using the shared current and offsetInChunk cursor.
 * setMessage must be called before sending, since both paths read the Message for version, type or
 * padding.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.RequestOutputStream;
import com.mivotro.vbroker.orb.StreamConfig;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TIMEOUT;

public class OutputStream extends CDROutputStream implements RequestOutputStream
{
    private com.mivotro.vbroker.ProtocolEngine.RequestMessage _m;
    private Message _message;
    private com.mivotro.vbroker.ProtocolEngine.ProtocolConnector _connector;
	/**
	 * Sum of the send times the QoSTimeInfo connection reports after each write made with a
	 * positive actualSendTime; handed back to the connection after the last fragment.
	 */
	private int _totalSendTime=0;

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message()
    {
	return _m;
    }

    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage message)
    {
	_m = message;
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector()
    {
	return _connector;
    }

    public void connector(com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector)
    {
	_connector = connector;
    }
    
    /**
     * Ignores its argument and takes the GIOP buffer manager from this stream's own _orb.
     */
    protected BufferManagerInterface getBufferManager(ORB orb)
    {
	return ((com.mivotro.vbroker.orb.ORB) _orb).giopBufferManager();
    }
    
    void setMessage(Message message)
    {
	_message = message;
    }
    
    /**
     * Constructor.
     *
     * @param orb - contained ORB instance.
     * @param version - required request version.
     */
    public OutputStream(ORB orb, short version)
    {
	super(orb);
	setVersion(version);
    }

    public StreamConfig streamConfig()
    {
	return super.streamConfig();
    }

    /**
     * Read cursor over _list used by write; each send path rewinds it to the head chunk at offset
     * 0, and write leaves it where the last byte went so the next call continues from there.
     */
    private CDRBufferChunk current;
    private int offsetInChunk;

    void writeFragmented(Connection connection1, int requestId)
    {
	writeFragmented(connection1, requestId,0);
    }

    void writeFragmented(Connection connection1, int requestId,long actualSendTime)
    {
	try {
	// Fragment it up
		int fragmentSize = ((com.mivotro.vbroker.orb.ORB)_orb).propertyHandler()
			.getFragmentSize();

		// offset() is the total number of marshaled bytes, the 12-byte GIOP header included.
		int amountToFragment = offset();

		// Never fragment or data is smaller than max fragment size
		if (fragmentSize == 0 || amountToFragment <= fragmentSize)
		{
			writeUnfragmented(connection1,actualSendTime);
			return;
		}

		offsetInChunk = 0;
		current = _list.head;

		// Set the more_fragments flag and the size of the first fragment
		current.data[6] |= 0x02;
		// The size field excludes the 12-byte header, so a fragmentSize of 1024 announces 1012
		// bytes and then sends exactly 1024 bytes from the cursor.
		write_long(current.data, 8, fragmentSize - 12);
		// Holds the connection's monitor so writes from other threads that lock the same
		// connection cannot interleave with this fragment.
		synchronized(connection1)
		{
			write(connection1, fragmentSize,actualSendTime);
		}
		addToTotalSendtime(connection1, actualSendTime);

		int hdrSize = 16;

		byte header[] = new byte[hdrSize];

		// The first 16 bytes of the head chunk are copied, so the more_fragments bit set above is
		// carried into every following fragment header.
		System.arraycopy(_list.head.data, 0, header, 0, header.length);

		// Message type: Fragment
		header[7] = (byte) 7;

		if (_message.version() == 257)
		{
			// Only for version 257 do the four bytes after the 12-byte header carry the request
			// id; otherwise they keep whatever the head chunk held there.
			write_long(header, 12, requestId);
		}

		amountToFragment -= fragmentSize;

		// Example: 2500 bytes with fragmentSize 1024 send 1024 first, then a 1024-byte slice with
		// size 1028, then the final 452 bytes with the flag cleared and size 456.
		while (amountToFragment > 0)
		{
			// Turn off more_fragments on last fragment and
			// write remaining amount for fragment
			int length = fragmentSize;

			if (amountToFragment <= fragmentSize)
			{
				header[6] &= ~0x02;

				length = amountToFragment;
			}

			// Counts the four header bytes past the first 12 plus this payload slice.
			write_long(header, 8,
				length + hdrSize - 12);

			synchronized (connection1)
			{
				connection1.write(true, true, header, 0,
					header.length,actualSendTime);
			addToTotalSendtime(connection1, actualSendTime);

				write(connection1, length,actualSendTime);
				connection1.flush();
			}
			addToTotalSendtime(connection1, actualSendTime);

			amountToFragment -= length;
		}
		// The summed time replaces the connection's per-write value only when a send time was
		// requested.
		if (actualSendTime>0)
			((QoSTimeInfo)connection1).setActualSendTime(_totalSendTime);
	}catch(TIMEOUT t)
	{
	    throw t;

	}
    }

    void writeUnfragmented(Connection connection1)
    {
	writeUnfragmented(connection1,0);
    }

    void writeUnfragmented(Connection connection1,long actualSendTime)
    {
	try {
	int size = offset();

	// Request or Reply without payload: drop the trailing padding
	if ((_message._message_type == 0
	     || _message._message_type == 1)
&& size == _message.payloadOffset())
{
	    // Example: payloadOffset 24 and padding 4 give 20 bytes sent and a size field of 8.
	    size = _message.payloadOffset() - _message.padding();
	    offset(size);
	}

	offsetInChunk = 0;
	current = _list.head;

	// Size of everything after the 12-byte header, written into the head chunk before any byte
	// leaves.
	write_long(current.data, 8, size - 12);

	synchronized(connection1)
	{
	    write(connection1, size,actualSendTime);
	    connection1.flush();
	}
		}catch(TIMEOUT t)
		{
    		    throw t;
		}
    }

    private void write(Connection connection1, int length)
    {
	write(connection1, length,0);
    }

    /**
     * Sends length bytes from the cursor across chunk boundaries; when the chunk list runs out
     * before length bytes are sent, the null next chunk surfaces as a MARSHAL underflow.
     */
    private void write(Connection connection1, int length,long actualSendTime)
    {
	try{

	for(;;)
	{
	    if (length <= 0)
	    {
		break;
	    }

	    if (offsetInChunk == current.dataEndOffset)
	    {
		current = current.next;
		offsetInChunk = 0;
	    }

	    int count;

	    try
	    {
		count = current.dataEndOffset - offsetInChunk;
	    }
	    catch (NullPointerException ex)
	    {
		throw new MARSHAL("underflow during write to stream");
	    }

	    if (count > length)
	    {
		count = length;
	    }

	    connection1.write(true, true, current.data, offsetInChunk, count,actualSendTime);

	    length -= count;
	    offsetInChunk += count;
	}
}catch(TIMEOUT t)
{
    throw t;
}
	return;
    }


  /**
   * Saves the writer position, moves to the end so the current chunk's dataEndOffset covers all
   * written bytes, restores the position, and builds the input stream over _list with the same
   * length, byte order, version and config.
   */
  public org.omg.CORBA.portable.InputStream create_input_stream()
  {
      State state = getState(null);
      offset(length());
      _current.dataEndOffset = _offsetInChunk;
      setState(state);
      return new InputStream(_orb, _list, length(), _byteOrder, version(), streamConfig());

  }
  /**
   * A positive actualSendTime requires the connection to implement QoSTimeInfo, or the cast fails.
   */
  private void addToTotalSendtime(Connection connection1,long actualSendTime)
  {
	if (actualSendTime>0)
	_totalSendTime+=((QoSTimeInfo)connection1).getActualSendTime();
  }

}
