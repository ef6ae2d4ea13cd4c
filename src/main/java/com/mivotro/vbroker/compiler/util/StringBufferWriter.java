package com.mivotro.vbroker.compiler.util;

/**
 * Keeps everything written in memory; toString() gives it back.
 */
public class StringBufferWriter extends BufferWriter {

    private final StringBuffer _all = new StringBuffer();

    public StringBufferWriter(ErrorReporter er) {
        super(er);
    }

    protected void flush(String name, String text) {
        _all.append(text);
    }

    public String toString() {
        // The open buffer is added too, so text not yet flushed is included.
        return _all.toString() + _buffer.toString();
    }
}
