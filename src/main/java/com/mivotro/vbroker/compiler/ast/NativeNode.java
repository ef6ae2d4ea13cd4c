package com.mivotro.vbroker.compiler.ast;

/**
 * A native type: it is found with the TYPEDEF kinds and is its own true type.
 */
public class NativeNode extends ContainedNode implements Type {

    public NativeNode(RepositoryNode repository) {
        super(repository, NATIVE);
    }

    public Type trueType() {
        return this;
    }
}
