package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a sequence type (SequenceDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRSequenceNode extends SequenceNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.IDLType irElementType;
    /**
     * Boxed so null means not cached yet; a cached 0 is an unbounded sequence.
     */
    public volatile Integer irBound;

    public IRSequenceNode(RepositoryNode repository) {
        super(repository);
    }
}
