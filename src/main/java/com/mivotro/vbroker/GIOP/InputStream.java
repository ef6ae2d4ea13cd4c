package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.GiopBufferList;
import com.mivotro.vbroker.orb.StreamConfig;

/**
 * Holds one GIOP message read from a Connection in chained buffer chunks, and remembers the
 * message it belongs to and the adapter that received it.
 */
public class InputStream extends CDRInputStream
{
    private Message _message;
    private ProtocolAdapter _adapter;

    public InputStream(com.mivotro.vbroker.CORBA.ORB orb)
    {
        super(orb);
    }

    public InputStream(com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list, int length,
                       boolean byteOrder, short version, StreamConfig config)
    {
        super(orb, list, length, byteOrder, version, config);
    }

    /**
     * Shares the buffers of another stream; the caller moves the read position.
     */
    public InputStream(CDRInputStream stream)
    {
        super((com.mivotro.vbroker.CORBA.ORB) stream.orb(), stream.list(), stream.length(),
              stream.byteOrder(), stream.version(), stream.streamConfig());
    }

    protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb)
    {
        // The cast requires the ORB to be com.mivotro.vbroker.orb.ORB; the chunks come from its
        // GIOP buffer manager.
        return ((com.mivotro.vbroker.orb.ORB) orb).giopBufferManager();
    }

    public Message message()
    {
        return _message;
    }

    public void message(Message message)
    {
        _message = message;
    }

    public ProtocolAdapter adapter()
    {
        return _adapter;
    }

    public void adapter(ProtocolAdapter adapter)
    {
        _adapter = adapter;
    }

    /**
     * Reads size bytes from the connection into the buffers at stream offset offset, adding chunks
     * as they fill up; the stream length becomes offset + size. Only the first read of a call is
     * timed.
     */
    void readFromConnection(Connection conn, int offset, int size, long timeout)
    {
        // Whole chunks are skipped to find the one holding offset. For example, with 1024-byte
        // chunks and an offset of 1500, reading starts at byte 476 of the second chunk.
        CDRBufferChunk chunk = _list.head;
        int pos = offset;
        // An offset that lands exactly at a chunk's end moves on to the next chunk at position 0.
        // Chunks that are missing are appended.
        while (pos >= chunk.data.length) {
            pos -= chunk.data.length;
            chunk = nextChunk(chunk);
        }
        boolean first = true;
        int left = size;
        while (left > 0) {
            // The previous read filled this chunk, so reading continues at the start of the next
            // one.
            if (pos == chunk.data.length) {
                chunk = nextChunk(chunk);
                pos = 0;
            }
            // Each read takes no more than what fits in the chunk and what is still left.
            int count = chunk.data.length - pos;
            if (count > left)
                count = left;
            // Only the first read passes first as true; later reads are the untimed part.
            conn.read(first, true, chunk.data, pos, count, timeout);
            first = false;
            pos += count;
            left -= count;
            // dataEndOffset marks how far this chunk has been filled.
            chunk.dataEndOffset = pos;
        }
        // When size is 0, nothing is read and the length becomes offset.
        _length = offset + size;
    }

    private CDRBufferChunk nextChunk(CDRBufferChunk chunk)
    {
        if (chunk.next == null) {
            // A fresh chunk starts empty and becomes the tail, so _list.tail stays the last chunk.
            CDRBufferChunk next = _bufferManager.getChunk();
            next.dataStartOffset = 0;
            next.dataEndOffset = 0;
            chunk.next = next;
            _list.tail = next;
        }
        return chunk.next;
    }
}
