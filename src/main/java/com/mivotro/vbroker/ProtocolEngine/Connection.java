package com.mivotro.vbroker.ProtocolEngine;

/**
 * A transport connection. Timeouts are in 100-nanosecond units; 0 means no limit.
 */
public interface Connection {

    /**
     * offset and length select the part of buf that is read into or written from.
     */
    public void read(boolean firstTimeout, boolean sync, byte[] buf, int offset, int length, long timeout);

    public void write(boolean firstTimeout, boolean sync, byte[] buf, int offset, int length, long timeout);

    public void flush();

    public void close();
}
