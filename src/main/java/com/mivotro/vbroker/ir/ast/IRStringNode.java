package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.StringNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a bounded or unbounded string type (StringDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRStringNode extends StringNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    /**
     * Null means not cached yet; a cached 0 means an unbounded string.
     */
    public volatile Integer irBound;

    public IRStringNode(RepositoryNode repository) {
        super(repository);
    }
}
