package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;

/**
 * Writes a GIOP message held in a chunk list to a connection, either whole or split into Fragment
 * messages when it exceeds the configured fragment size.
 */
public class OutputStream extends com.mivotro.vbroker.orb.CDROutputStream
    implements com.mivotro.vbroker.orb.RequestOutputStream
{
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message() { return _m; }
    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage message) { _m = message; }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector() { return _connector; }
    public void connector(com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector) { _connector = connector; }

    protected BufferManagerInterface getBufferManager(ORB orb)
    {
        return ((com.mivotro.vbroker.orb.ORB)_orb).giopBufferManager();
    }


    void setMessage(Message message) 
    {
        _message = message;
    }

    public OutputStream(ORB orb, short version)
    {
        super(orb);
        setVersion(version);
    }

    public com.mivotro.vbroker.orb.StreamConfig streamConfig()
    {
        return super.streamConfig();
    }

    void writeFragmented(Connection con, int requestId)
    {
        writeFragmented(con, requestId, 0L);
    }

    void writeFragmented(Connection con, int requestId, long time)
    {
        try {

        int maxFragmentSize = ((com.mivotro.vbroker.orb.ORB)_orb).propertyHandler().getFragmentSize();
        int size = offset();

        // A fragment size of 0 disables fragmentation; messages that fit in one fragment are sent
        // whole.
        if((maxFragmentSize == 0) || (size <= maxFragmentSize)) {
            writeUnfragmented(con, time);
            return;
        }

        // write first fragment
        offsetInChunk = 0;
        current = _list.head;
        
        // set the "more fragments follow" flag
        current.data[6] |= 2;
        // The size field excludes the 12-byte GIOP header, so a 1024-byte fragment carries 1012 as
        // its message size.
        write_long(current.data, 8, maxFragmentSize - 12);

        synchronized (con) {
            // The first fragment sends maxFragmentSize bytes including its own header, continuing
            // from the chunk cursor reset above.
            write(con, maxFragmentSize, time);
        }

        addToTotalSendtime(con, time);

        // write the rest
        byte[] header = new byte[ 16 ]; // max header size

        // Later fragments reuse the first 16 bytes of the original header (magic, version, flags),
        // then overwrite the type and size.
        System.arraycopy(_list.head.data, 0, header, 0, header.length);
        // message type: Fragment
        header[7] = 7;

        // GIOP 1.1
        if(_message.version() == 257) {
            // For version 257 the request id goes at bytes 12..15 of the fragment header, so all
            // 16 header bytes are sent.
            write_long(header, 12, requestId);
        } 

        size = size - maxFragmentSize;
        while(size > 0) {
            int lenToWrite = maxFragmentSize;
            if(size <= maxFragmentSize) {
                // The last fragment clears the "more fragments follow" bit set on the first one.
                header[6] &= ~2; 
                lenToWrite = size;
            }
            // Each fragment's size is its payload plus the 4 header bytes beyond the basic 12.
            write_long(header, 8, lenToWrite + 4);
            // Header and payload are written under one lock so another writer cannot interleave
            // bytes between them.
            synchronized (con) {
                con.write(true, true, header, 0, header.length, time);
                addToTotalSendtime(con, time);
                write(con, lenToWrite, time);
            }
            addToTotalSendtime(con, time);
            size = size - lenToWrite;

        }
        
        // Only with a positive time is the connection treated as a QoSTimeInfo and given the
        // accumulated send time.
        if (time > 0L) ((com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo) con).setActualSendTime(_totalSendTime);
        

        } catch( org.omg.CORBA.TIMEOUT ex ) {
            throw ex;
        }

    }

    void writeUnfragmented(Connection con)
    {
        writeUnfragmented(con, 0L);
    }

    /**
     * Sends the whole buffer as one message after patching the size field.
     */
    void writeUnfragmented(Connection con, long time)
    {
        try {

        int size = offset();

        // Request or Reply without payload: drop the alignment padding
        if( ( _message._message_type == 0 || _message._message_type == 1 )
                && ( size == _message.payloadOffset() ) ) {
            // When nothing was written after the header, the trailing alignment padding is trimmed
            // so the message ends at the header.
            size = _message.payloadOffset() - _message.padding();
            offset(size);
        }

        offsetInChunk = 0;
        current = _list.head;
        write_long(current.data, 8, size - 12);

        synchronized (con) {
            write(con, size, time);
            con.flush();
        }

        } catch( org.omg.CORBA.TIMEOUT ex ) {
            throw ex;
        }
    }

    private void write(Connection con, int size)
    {
        write(con, size, 0L);
    }

    /**
     * Streams size bytes from the current chunk cursor, moving to the next chunk when one is used
     * up; running out of chunks is reported as MARSHAL.
     */
    private void write(Connection con, int size, long time)
    {
        // write directly from the current chunk
        try {

        while(size > 0) {

        if(offsetInChunk == current.dataEndOffset) {
            current = current.next;
            offsetInChunk = 0;
        }
        int lenToWrite = 0;
        try {
            lenToWrite = current.dataEndOffset - offsetInChunk;
        } catch( NullPointerException ex ) {
            throw new org.omg.CORBA.MARSHAL("underflow during write to stream");
        }          
        if(lenToWrite > size) {
            lenToWrite = size;
        }

        con.write(true, true, current.data, offsetInChunk, lenToWrite, time);
        size = size - lenToWrite;
        offsetInChunk += lenToWrite;
        }

        } catch( org.omg.CORBA.TIMEOUT ex ) {
            throw ex;
        }
    }

    public org.omg.CORBA.portable.InputStream create_input_stream()
    {
        // The position is saved and restored so building an input stream leaves this stream's
        // write position unchanged.
        State startState = getState(null);  // get current state for restore
        offset( length() );
        // The current chunk's end is set to the full length so the input stream can see every
        // written byte.
        _current.dataEndOffset = _offsetInChunk;
        setState(startState);
       
        return new com.mivotro.vbroker.GIOP.InputStream(_orb, _list, length(), _byteOrder, version(), streamConfig());

    }

    private void addToTotalSendtime(Connection con, long qosTime) 
    {
        if( qosTime > 0L ) {
            _totalSendTime += ((com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo) con).getActualSendTime();
        }
    }

    private com.mivotro.vbroker.ProtocolEngine.RequestMessage _m;
    private com.mivotro.vbroker.GIOP.Message _message;
    private com.mivotro.vbroker.ProtocolEngine.ProtocolConnector _connector;


    private CDRBufferChunk current;
    private int offsetInChunk;

    /**
     * Sum of per-write send times, collected only when a positive QoS time is given.
     */
    private int _totalSendTime = 0;

}
