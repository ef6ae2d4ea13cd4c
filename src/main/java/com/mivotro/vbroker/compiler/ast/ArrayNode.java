package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * One dimension of an array; an array of several dimensions is an array of arrays.
 */
public class ArrayNode extends Node implements Type {

    public Type _type;
    public int _length;

    public ArrayNode(RepositoryNode repository) {
        super(repository, ARRAY);
    }

    public Type trueType() {
        // An array is never unwrapped; its element type stays in _type.
        return this;
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        // Points the element type at its counterpart in the target repository.
        _type = into.adopt(_type, replaced);
    }
}
