/*
 * Adds the -ior_file flag to the common options for the interface repository server.
 * IRRepositoryNode.initializeIR reads the parsed _iorFile to decide where the repository's IOR is
 * written. The scan follows the loader options' pattern: skip null entries, strip the leading -
 * and an optional no_, then switch on the first character.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.IRstamp;
import com.mivotro.vbroker.util.Version;

/**
 * Interface repository options
 */
public class IrepOptions extends CommonOptions {
    
    /**
     * Stays null without -ior_file, in which case the IOR is printed rather than written to a
     * file.
     */
    public String _iorFile = null;
    
    public String[] parse(String[] args, boolean[] optErrorFlags) {
        
        String [] as = super.parse(args, optErrorFlags);
        // Returns early if the common parser already flagged an error.
        if(optErrorFlags[1])
            return as;
        
        for( int i = 0; i < as.length; ++i ) {
            boolean no = false;
            
            String tmp_ =  as[i];
            if (tmp_ == null ) continue;
            
            if(tmp_.startsWith("-")) {
                tmp_ = as[i];
                if (tmp_ == null ) continue;
                
                String tmp =  tmp_.substring(1);
                
                // The no_ prefix is stripped but never read, so -no_ior_file still sets the file
                // name.
                if(tmp.startsWith("no_")) {
                    no = true;
                    tmp = tmp.substring(3);
                }
                
                if(tmp.equals("")) continue;
                
                try {
                    switch(tmp.charAt(0)) {
                        case 'i':
                            // The value comes from getArg, and the flag entry is then nulled so
                            // later scans skip it.
                            if(tmp.equals("ior_file")) {
                                _iorFile = getArg(as, i);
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
        
        
        return as;
    }
    
    /**
     * Display the version string and any other relevant information
     * about this program
     */
    protected void version() {
        // Unlike the loader options, this does not record that a version was requested.
        _ER.print("Comp.Tools.irepVersion", new Object[] { Version.getVersion(IRstamp.getStampString()) });
    }
    
    public String[] getUsage() {
        return new String[] {
            "Comp.Tools.CLflag.version",
                    "Comp.Tools.CLflag.iorFile"
        };
    }
    
    /**
     * instantiate an object of this class
     *
     * @param er    The {@link com.mivotro.vbroker.compiler.util.ErrorReporter}
     */
    public IrepOptions(ErrorReporter er) {
        super(er);
        _isIDL = true;
    }
}
