/*
 * One link in a chain of byte buffers holding CDR data. data holds the bytes, and dataStartOffset
 * and dataEndOffset bound the region in use. next links to the following chunk, and destroy
 * unlinks the chunk and hands it to its manager for reuse.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.HexDumpEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CDRBufferChunk implements Cloneable {
    public int CHUNK_SIZE;

    public CDRBufferChunk next;

    public byte data[];

    public int dataStartOffset;

    public int dataEndOffset;

    BufferManagerInterface _bufferManager;

    private static HexDumpEncoder getEncoder() {
        return new HexDumpEncoder();
    }

    protected CDRBufferChunk() {
    }

    protected CDRBufferChunk(int size) {
        CHUNK_SIZE = size;
        dataEndOffset = size;
        data = new byte[CHUNK_SIZE];
    }

    final void reset() {
        dataStartOffset = 0;
        // Re-derives CHUNK_SIZE from the real array length, so a reused chunk is again fully
        // writable.
        dataEndOffset = CHUNK_SIZE = data.length;
    }

    void destroy() {
        next = null;
        // Relies on _bufferManager having been set, as BufferManager.getChunk does for chunks it
        // allocates.
        _bufferManager.collect(this);
    }

    public String toString() {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        pWriter.println(this.getClass().getName() + '{');
        pWriter.println("\t_CHUNK_SIZE=" + CHUNK_SIZE);
        pWriter.println("\tdataStartOffset=" + dataStartOffset);
        pWriter.println("\tdataEndOffset=" + dataEndOffset);
        pWriter.println("\tnext==null?" + (next == null));
        pWriter.println("data={");
        dump(pWriter, dataEndOffset);
        pWriter.println("}");
        return sWriter.toString();
    }

    public void dump(PrintWriter pWriter, int size) {
        // Dumps from index 0 up to size, so bytes before dataStartOffset are included.
        pWriter.println(getEncoder().encodeBuffer(data, 0, size));
    }
}
