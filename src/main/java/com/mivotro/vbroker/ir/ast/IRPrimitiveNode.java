package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a primitive type (PrimitiveDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRPrimitiveNode extends PrimitiveNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    /**
     * Null only until cached; pk_null is a real kind, not the absence of one.
     */
    public volatile org.omg.CORBA.PrimitiveKind irKind;

    public IRPrimitiveNode(RepositoryNode repository) {
        super(repository);
    }
}
