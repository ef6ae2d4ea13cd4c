package com.mivotro.vbroker.compiler.preprocessor;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Options of the IDL preprocessor: -I dir (include path), -D name[=value], -U name.
 */
public class IDLppOptions extends Options {

    public Vector _includePaths = new Vector();
    /** Macro name to its text. */
    public Hashtable _defines = new Hashtable();

    public IDLppOptions(ErrorReporter er) {
        super(er);
    }

    public String[] parse(String[] argv, boolean[] stateVector) {
        String[] args = super.parse(argv, stateVector);
        try {
            for (int i = 0; i < args.length; i++) {
                String a = args[i];
                if (a == null || a.length() < 2 || a.charAt(0) != '-')
                    continue;
                char flag = a.charAt(1);
                if (flag != 'I' && flag != 'D' && flag != 'U')
                    continue;
                String value = a.substring(2);
                if (value.length() == 0)
                    value = getArg(args, i);
                args[i] = null;
                if (flag == 'I') {
                    _includePaths.addElement(value);
                } else if (flag == 'D') {
                    int eq = value.indexOf('=');
                    _defines.put(eq < 0 ? value : value.substring(0, eq), eq < 0 ? "1" : value.substring(eq + 1));
                } else {
                    _defines.remove(value);
                }
            }
        } catch (IllegalArgumentException e) {
            stateVector[0] = true;
            stateVector[1] = true;
        }
        return args;
    }

    ErrorReporter ER() {
        return _ER;
    }

    public String[] getUsage() {
        return new String[] { "Comp.Tools.CLflag.I", "Comp.Tools.CLflag.D", "Comp.Tools.CLflag.U" };
    }
}
