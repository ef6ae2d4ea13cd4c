package com.mivotro.vbroker.compiler.ast;

public class WStringNode extends Node implements Type {

    /** 0 when unbounded. */
    public int _bound;

    public WStringNode(RepositoryNode repository) {
        super(repository, WSTRING);
    }

    public Type trueType() {
        return this;
    }
}
