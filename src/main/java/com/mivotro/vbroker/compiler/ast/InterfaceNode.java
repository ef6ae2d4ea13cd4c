package com.mivotro.vbroker.compiler.ast;

public class InterfaceNode extends InheritableNode implements Type {

    public boolean _abstract = false;
    public boolean _is_local = false;

    public InterfaceNode(RepositoryNode repository) {
        super(repository, INTERFACE);
    }

    public void setLocal(boolean local) {
        _is_local = local;
    }

    /**
     * An interface is not an alias, so it is its own true type.
     */
    public Type trueType() {
        return this;
    }
}
