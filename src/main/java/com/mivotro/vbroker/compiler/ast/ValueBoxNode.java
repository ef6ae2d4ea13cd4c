package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

public class ValueBoxNode extends ContainedNode implements Type {

    /** The boxed type. */
    public Type _type;

    public ValueBoxNode(RepositoryNode repository) {
        super(repository, VALUEBOX);
    }

    public Type trueType() {
        return this;
    }

    /**
     * The boxed type is the only node reference, so it is the only field rebound.
     */
    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
    }
}
