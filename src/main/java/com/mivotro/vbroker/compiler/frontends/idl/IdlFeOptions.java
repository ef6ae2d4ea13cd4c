package com.mivotro.vbroker.compiler.frontends.idl;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;

/**
 * Options of the IDL front end: -no_preprocess reads the input as it is, -E only preprocesses it
 * (and prints the result).
 */
public class IdlFeOptions extends Options {

    public boolean _preprocess = true;
    public boolean _preprocessOnly = false;

    public IdlFeOptions(ErrorReporter er) {
        super(er);
    }

    /**
     * The base options parse first. Flags recognised here are set to null in the returned array.
     * Nulls left by the base parse are passed over, because equals is called on the literals. Of
     * -preprocess and -no_preprocess, the later one wins.
     */
    public String[] parse(String[] argv, boolean[] stateVector) {
        String[] args = super.parse(argv, stateVector);
        for (int i = 0; i < args.length; i++) {
            if ("-E".equals(args[i])) {
                _preprocessOnly = true;
                args[i] = null;
            } else if ("-preprocess".equals(args[i])) {
                _preprocess = true;
                args[i] = null;
            } else if ("-no_preprocess".equals(args[i])) {
                _preprocess = false;
                args[i] = null;
            }
        }
        return args;
    }

    ErrorReporter ER() {
        return _ER;
    }

    public String[] getUsage() {
        return new String[] { "Comp.Tools.CLflag.E", "Comp.Tools.CLflag.noPreprocess" };
    }
}
