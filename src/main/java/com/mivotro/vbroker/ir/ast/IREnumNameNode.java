package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an enumerator, which the repository keeps but does not serve.
 */
public class IREnumNameNode extends EnumNameNode {

    /**
     * Unlike the other IR nodes it caches nothing, so it needs no fields.
     */
    public IREnumNameNode(RepositoryNode repository) {
        super(repository);
    }
}
