package com.mivotro.vbroker.compiler.util;

/**
 * Where a backend writes its output: text goes into the open buffer, which close() hands on.
 */
public abstract class BufferWriter {

    protected ErrorReporter _ER;
    protected StringBuffer _buffer = new StringBuffer();
    protected String _name;

    protected BufferWriter(ErrorReporter er) {
        _ER = er;
    }

    /** Starts a buffer for the named output. */
    public void open(String name) {
        // The buffer is not cleared here, so text written before open goes out with this output.
        _name = name;
    }

    public void write(String text) {
        _buffer.append(text);
    }

    /** Hands the buffer's text on. */
    public void close() {
        flush(_name, _buffer.toString());
        // Emptied after each flush so the next output starts fresh.
        _buffer.setLength(0);
    }

    protected abstract void flush(String name, String text);
}
