package com.mivotro.vbroker.compiler.ast;

public class StructNode extends FieldNode implements Type {

    public StructNode(RepositoryNode repository) {
        super(repository, STRUCT);
    }

    /**
     * A struct is not an alias, so it is its own true type.
     */
    public Type trueType() {
        return this;
    }
}
