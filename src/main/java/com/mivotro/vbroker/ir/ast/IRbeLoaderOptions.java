/*
 * Parses the IR loader's command line on top of the common options. -deep and -replace, each
 * negatable with a no_ prefix, are removed from the argument array and folded into the _nextPolicy
 * and _policy codes. -irep supplies a value that is mandatory unless version() has run. Errors are
 * signalled by setting both entries of optErrorFlags, and the remaining arguments are returned to
 * the caller.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.IRstamp;
import com.mivotro.vbroker.util.Version;

import java.util.Hashtable;

/**
 * IR loader back-end options
 */
public class IRbeLoaderOptions extends CommonOptions {


    /**
     * 0 when -replace is given, otherwise the same as _nextPolicy.
     */
    public short   _policy;
    /**
     * 2 with -deep, 1 without.
     */
    public short   _nextPolicy;
    public boolean _useNextPolicy;
    public String  _irep;
    @Override
    protected Hashtable deprecatedMap() {
        return _deprecatedMap;
    }

    private static final Hashtable _deprecatedMap = new Hashtable();
    /**
     * Set by version(), so a run that only asks for the version is not rejected for lacking -irep.
     */
    protected boolean _versionRequested = false;


    static {
        // deprecated flag and its replacement
        _deprecatedMap.put("-verbose", "-XXX_debug");
    }

    public String[] parse(String[] args, boolean[] optErrorFlags) {

        // The common parser runs first; if it set optErrorFlags[1], its result is returned without
        // looking for the loader flags.
        String [] as = super.parse(args, optErrorFlags);
        if(optErrorFlags[1])
            return as;

        boolean deep = false;
        boolean replace = false;

        // Entries already consumed are null and are skipped; anything not recognised stays in the
        // array for the caller.
        for( int i = 0; i < as.length; ++i ) {
            boolean no = false;

            String tmp_ =  as[i];
            if (tmp_ == null ) continue;

            if(tmp_.startsWith("-")) {
                    tmp_ = as[i];
                    if (tmp_ == null ) continue;

                String tmp =  tmp_.substring(1);

                    // A no_ prefix negates a boolean flag. For example, -no_deep leaves tmp as
                    // "deep" with no true, so deep becomes false; when a flag repeats, the last
                    // occurrence wins.
                    if(tmp.startsWith("no_")) {
                        no = true;
                        tmp = tmp.substring(3);
                    }

                    // A bare - or -no_ leaves nothing to switch on, and charAt(0) would throw on
                    // an empty string.
                    if(tmp.equals("")) continue;

                    try {
                        switch(tmp.charAt(0)) {
                            case 'd':
                                if(tmp.equals("deep")) {
                                    deep = !no;
                                    as[i] = null;
                                }
                                break;
                            case 'i':
                                if(tmp.equals("irep")) {
                                    _irep = getArg(as, i);
                                }
                                break;
                            case 'r':
                                if(tmp.equals("replace")){
                                    replace = !no;
                                    as[i] = null;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException jlae) {
                        optErrorFlags[1] = true;
                        optErrorFlags[0] = true;
                        return as;
            }
        }
        }
        // For example, -deep -replace gives _nextPolicy 2 and _policy 0, and no flags gives 1 and
        // 1.
        _nextPolicy = deep ? (short)2 : (short)1;
        _policy = replace ? (short)0 : _nextPolicy;

        if(_irep == null && !_versionRequested) {
            _ER.error("Comp.Tools.irepMandatory");
            optErrorFlags[1] = true;
            optErrorFlags[0] = true;
        }

        return as;
    }

    /**
     * Display the version string and any other relevant information
     * about this program
     */
    protected void version() {
        _versionRequested = true;
        _ER.print("Comp.Tools.irBeVersion", new Object[] { Version.getVersion(IRstamp.getStampString()) });
    }

    public String[] getUsage() {
        return new String[] {
                    "Comp.Tools.CLflag.irep",
                    "Comp.Tools.CLflag.deep",
                "Comp.Tools.CLflag.replace"
        };
    }

    /**
     * instantiate an object of this class
     *
     * @param er    The {@link com.mivotro.vbroker.compiler.util.ErrorReporter}
     */
    public IRbeLoaderOptions(ErrorReporter er) {
        super(er);
        _isIDL = true;
        _genInclFiles = true;
    }
}
