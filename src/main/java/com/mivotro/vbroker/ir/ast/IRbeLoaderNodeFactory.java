/*
 * Node factory for the IR loader back end: it behaves as the IDL node factory but creates
 * IRbeLoaderOptions, so the loader's own flags get parsed.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.ast.IdlNodeFactory;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

public final class IRbeLoaderNodeFactory extends IdlNodeFactory

{
    public IRbeLoaderNodeFactory(ErrorReporter errorReporter) {
        super(errorReporter);
    }



    public CommonOptions makeOptions() {
        return new IRbeLoaderOptions(_ER);
    }

}
