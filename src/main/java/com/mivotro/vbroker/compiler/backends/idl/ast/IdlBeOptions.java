package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

/**
 * Options of the IDL backend: it writes IDL, for every definition of the tree.
 */
public class IdlBeOptions extends CommonOptions {

    public IdlBeOptions(ErrorReporter er) {
        super(er);
        // The output is IDL, and definitions from every file of the tree are written, included
        // ones too.
        _isIDL = true;
        _genInclFiles = true;
    }
}
