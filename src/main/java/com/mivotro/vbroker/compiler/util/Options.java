package com.mivotro.vbroker.compiler.util;

import java.util.Hashtable;

/**
 * Command-line options of a compiler tool. Several parsers run one after another over the same
 * arguments: each takes the flags it knows (setting their slots to null) and passes the rest on.
 * The state vector tells the tool what happened: [0] usage should be printed, [1] an error.
 * The flags common to every parser (-help, -version, -XXX_debug) are read by each and left in
 * place; checkForUnusedFlags, run last, reports any other flag nobody took.
 */
public class Options {

    protected ErrorReporter _ER;

    public Options(ErrorReporter er) {
        _ER = er;
    }

    /** Deprecated flags and their replacements, or null. */
    protected Hashtable deprecatedMap() {
        return null;
    }

    public String[] parse(String argv[], boolean stateVector[]) {
        // Works on a copy, so the caller's array keeps its deprecated flags while later parsers
        // see the replacements.
        String[] args = (String[]) argv.clone();
        Hashtable deprecated = deprecatedMap();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null || !args[i].startsWith("-"))
                continue;
            // The replacement is swapped in before the checks below, so a deprecated spelling of a
            // common flag still takes effect.
            if (deprecated != null && deprecated.get(args[i]) != null) {
                String replacement = (String) deprecated.get(args[i]);
                _ER.warning("Comp.Tools.deprecatedFlag", new Object[] { args[i], replacement });
                args[i] = replacement;
            }
            // Help sets the error slot too, so the tool prints usage and stops rather than going
            // on.
            if (isHelp(args[i])) {
                stateVector[0] = true;
                stateVector[1] = true;
            } else if (args[i].equals("-version")) {
                version();
            } else if (args[i].equals("-XXX_debug")) {
                // Verbose mode is switched on the shared reporter, so every parser and reporter
                // using it prints from here on.
                _ER._verbose = true;
            }
        }
        return args;
    }

    private static boolean isHelp(String arg) {
        return arg.equals("-help") || arg.equals("-h") || arg.equals("-?");
    }

    /**
     * The value of the flag at index i: the next argument. Both slots are consumed; a missing
     * value throws IllegalArgumentException after reporting it.
     */
    protected String getArg(String[] argv, int i) {
        // A null next slot was already consumed by another parser, so it counts as a missing
        // value.
        if (i + 1 >= argv.length || argv[i + 1] == null) {
            _ER.error("Comp.Tools.missingArgument", argv[i]);
            throw new IllegalArgumentException(argv[i]);
        }
        String value = argv[i + 1];
        argv[i] = null;
        argv[i + 1] = null;
        return value;
    }

    /** Reports each flag that no parser took. */
    public void checkForUnusedFlags(String argv[], boolean stateVector[]) {
        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            // A lone "-" is not treated as a flag.
            if (arg == null || !arg.startsWith("-") || arg.length() == 1)
                continue;
            // The common flags are left in place by every parser, so they are skipped here rather
            // than reported.
            if (isHelp(arg) || arg.equals("-version") || arg.equals("-XXX_debug"))
                continue;
            _ER.error("Comp.Tools.unknownFlag", arg);
            stateVector[0] = true;
            stateVector[1] = true;
        }
    }

    /**
     * Prints the usage: the given header messages, then the flags of this parser and of the
     * others.
     */
    public void printUsage(Options[] others, String[] headers) {
        if (headers != null)
            for (int i = 0; i < headers.length; i++)
                _ER.print(headers[i], new Object[] { _ER.getToolName() });
        _ER.print("Comp.Tools.CLflag.header", null);
        printFlags(getUsage());
        if (others != null)
            for (int i = 0; i < others.length; i++)
                if (others[i] != null)
                    printFlags(others[i].getUsage());
        // The common flags come last and only once, however many parsers are listed.
        printFlags(new String[] { "Comp.Tools.CLflag.help", "Comp.Tools.CLflag.debug" });
    }

    private void printFlags(String[] keys) {
        if (keys != null)
            for (int i = 0; i < keys.length; i++)
                _ER.print(keys[i], null);
    }

    /** Shows the version of the tool; a parser with a version of its own says it here. */
    protected void version() {
    }

    /** The message keys describing this parser's flags. */
    public String[] getUsage() {
        return new String[0];
    }
}
