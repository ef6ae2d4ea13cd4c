package com.mivotro.vbroker.compiler.backends.common;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;

/**
 * Options every backend reads.
 */
public class CommonOptions extends Options {

    /** The backend writes IDL. */
    public boolean _isIDL = false;
    /** Definitions read from included files are generated too (-gen_included_files). */
    public boolean _genInclFiles = false;

    public CommonOptions(ErrorReporter er) {
        super(er);
    }

    public String[] parse(String[] argv, boolean[] stateVector) {
        String[] args = super.parse(argv, stateVector);
        // When both flags are given, the later one wins.
        for (int i = 0; i < args.length; i++) {
            if ("-gen_included_files".equals(args[i])) {
                _genInclFiles = true;
                // The consumed flag is nulled, not removed, so the array keeps its length and a
                // null slot marks an argument already taken.
                args[i] = null;
            } else if ("-no_gen_included_files".equals(args[i])) {
                _genInclFiles = false;
                args[i] = null;
            }
        }
        return args;
    }

    public String[] getUsage() {
        return new String[] { "Comp.Tools.CLflag.genInclFiles" };
    }
}
