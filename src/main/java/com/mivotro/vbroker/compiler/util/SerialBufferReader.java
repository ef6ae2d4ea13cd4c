package com.mivotro.vbroker.compiler.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads source files from the file system, one after another.
 */
public class SerialBufferReader extends BufferReader {

    public SerialBufferReader(ErrorReporter er) {
        super(er);
    }

    public String read(String fileName) {
        try {
            // ISO-8859-1 maps each byte to one char, so any file decodes without error.
            return new String(Files.readAllBytes(new File(fileName).toPath()), "ISO-8859-1");
        } catch (IOException e) {
            _ER.error("Comp.Tools.cannotRead", fileName);
            // Callers get null after the error has been reported.
            return null;
        }
    }
}
