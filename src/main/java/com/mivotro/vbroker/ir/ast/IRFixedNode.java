package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a fixed type (FixedDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRFixedNode extends FixedNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    /**
     * Boxed so null marks digits and scale that are not cached yet, apart from a real 0.
     */
    public volatile Short irDigits;
    public volatile Short irScale;

    public IRFixedNode(RepositoryNode repository) {
        super(repository);
    }
}
