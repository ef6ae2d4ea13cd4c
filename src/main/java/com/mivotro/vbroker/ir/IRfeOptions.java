/*
 * Command-line options for the repository front end. It adds -irep to the base option parsing and
 * maps the deprecated -verbose to -XXX_debug. parse runs the superclass first and returns at once
 * if stateVector[1] is set. It then scans the remaining arguments and stores the value following
 * -irep, or -no_irep, in _irep. If getArg throws IllegalArgumentException, both state flags are
 * set and parsing stops.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.util.Version;

import java.util.Hashtable;

public class IRfeOptions extends com.mivotro.vbroker.compiler.util.Options {
    public String _irep;
    private static final Hashtable _deprecatedMap;

    static {
        _deprecatedMap = new Hashtable();
        _deprecatedMap.put("-verbose", "-XXX_debug");
    }
        
    protected Hashtable deprecatedMap() {
        return _deprecatedMap;
    }

    public String[] parse (String argv[], boolean stateVector[]) {
        String option;
        argv = super.parse(argv, stateVector);
        if (stateVector[1]) {
            return argv;
        }
        for (int i=0; i < argv.length; i++) {
            if (argv[i]==null) continue;
            if (argv[i].startsWith("-")) {
                if ((option = argv[i])==null) continue;
                option = option.substring("-".length());
                // The "no_" prefix is stripped, so -no_irep is handled exactly like -irep.
                if (option.startsWith("no_")) {
                    option = option.substring(3);
                }
                // A bare "-" or "-no_" leaves nothing to match and is skipped.
                if (option.equals("")) {
                    continue;
                }
                try {
                    // Only options starting with 'i' are examined, and of those only the exact
                    // name "irep" is used; every other option is ignored here.
                    switch (option.charAt(0)) {
                    case 'i':
                        if (option.equals("irep")) {
                            _irep = getArg(argv, i);
                        }
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    stateVector[1] = true;
                    stateVector[0] = true;
                    return argv;
                }
            }
        }
        return argv;
    }

    protected void version() {
        // Prints the version built from IRstamp's stamp string.
        _ER.print("Comp.Tools.irFeVersion",
                new Object[] {Version.getVersion(IRstamp.getStampString())});
    }

    public String[] getUsage() {
        String strings[] = {
            "Comp.Tools.CLflag.irep"
        };
        return strings;
    }

    public IRfeOptions (ErrorReporter er) {
        super(er); }
}
