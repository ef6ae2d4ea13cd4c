package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

public class SequenceNode extends Node implements Type {

    /** The element type. */
    public Type _type;
    /** 0 when unbounded. */
    public int _bound;

    public SequenceNode(RepositoryNode repository) {
        super(repository, SEQUENCE);
    }

    public Type trueType() {
        return this;
    }

    /**
     * The element type is the only other node this one refers to, so it is the only field rebound
     * when moving repositories.
     */
    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
    }
}
