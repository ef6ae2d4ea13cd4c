package com.mivotro.vbroker.util;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A DataOutputStream for one thread, normally over an UnGuardedByteArrayOutputStream. Its
 * encodings (big-endian numbers, modified UTF-8 strings) are exactly DataOutputStream's, which
 * the structural hash of RMI repository ids depends on.
 */
public class UnGuardedDataOutputStream extends DataOutputStream {

    public UnGuardedDataOutputStream(OutputStream out) {
        // size() counts only the bytes written through this stream, not those already in out.
        super(out);
    }
}
