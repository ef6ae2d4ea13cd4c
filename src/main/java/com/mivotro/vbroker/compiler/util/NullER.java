package com.mivotro.vbroker.compiler.util;

/**
 * An error reporter that counts messages without showing them, except in verbose mode (on
 * stderr); used where the caller only needs the summary.
 */
public class NullER extends ErrorReporter {

    public NullER(String bundleName) {
        super(bundleName);
    }

    /**
     * Messages reach stderr only when _verbose is set; otherwise they are dropped here.
     */
    protected void process(String msg, int valueFlag, String key, int severity, long verboseFlag, Object args[]) {
        if (_verbose)
            System.err.println(msg);
    }
}
