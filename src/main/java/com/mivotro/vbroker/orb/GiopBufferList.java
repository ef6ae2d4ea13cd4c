package com.mivotro.vbroker.orb;

/**
 * The chain of chunks holding a stream's bytes. It may be shared by an output stream and the
 * input streams made from it; refCount counts the holders, the chunks go back to their manager
 * when the last one lets go.
 */
public class GiopBufferList {
    public CDRBufferChunk head;
    public CDRBufferChunk tail;
    /**
     * Starts at one for the stream that creates the list.
     */
    public int refCount = 1;

    /**
     * Number of data bytes in the chain.
     */
    public int length() {
        int len = 0;
        // Counts only each chunk's data range: space before dataStartOffset and after
        // dataEndOffset is left out.
        for (CDRBufferChunk chunk = head; chunk != null; chunk = chunk.next)
            len += chunk.dataEndOffset - chunk.dataStartOffset;
        return len;
    }
}
