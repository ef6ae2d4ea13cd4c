package com.mivotro.vbroker.compiler.util;

/**
 * Writes each buffer, as it is closed, on the standard output.
 */
public class SerialBufferWriter extends BufferWriter {

    public SerialBufferWriter(ErrorReporter er) {
        super(er);
    }

    protected void flush(String name, String text) {
        // Flushed at once, so each buffer shows as soon as it is closed.
        System.out.print(text);
        System.out.flush();
    }
}
