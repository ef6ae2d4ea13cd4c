package com.mivotro.vbroker.compiler.ast;

public class StringNode extends Node implements Type {

    /** 0 when unbounded. */
    public int _bound;

    public StringNode(RepositoryNode repository) {
        super(repository, STRING);
    }

    /**
     * A string type is not an alias, so it is its own true type.
     */
    public Type trueType() {
        return this;
    }
}
