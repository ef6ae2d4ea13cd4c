package com.mivotro.vbroker.compiler.util;

/**
 * Reads the whole text of a source file.
 */
public abstract class BufferReader {

    protected ErrorReporter _ER;

    /**
     * Readers report their failures here before read returns null.
     */
    protected BufferReader(ErrorReporter er) {
        _ER = er;
    }

    /** The text of the file, or null (after reporting it) when it cannot be read. */
    public abstract String read(String fileName);
}
