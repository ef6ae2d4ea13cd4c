package com.mivotro.vbroker.compiler.ast;

/**
 * Holds its members as a struct does, but implements no Type.
 */
public class ExceptionNode extends FieldNode {

    public ExceptionNode(RepositoryNode repository) {
        super(repository, EXCEPTION);
    }
}
