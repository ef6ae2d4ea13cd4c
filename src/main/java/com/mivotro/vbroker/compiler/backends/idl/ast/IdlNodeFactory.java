package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

/**
 * The node factory of the IDL backend: the front end's own nodes, IDL type names, IDL options.
 */
public class IdlNodeFactory extends NodeFactory {

    public IdlNodeFactory(ErrorReporter er) {
        super(er);
    }

    /**
     * Type names in this backend's output are IDL spellings with absolute scoped names.
     */
    public TypeMapper makeTypeMapper(CommonOptions opts) {
        return new IDLMapper(opts);
    }

    /**
     * The options report through this factory's error reporter.
     */
    public CommonOptions makeOptions() {
        return new IdlBeOptions(_ER);
    }
}
