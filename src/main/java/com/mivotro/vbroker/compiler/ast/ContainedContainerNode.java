package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.util.QName;

import java.util.Vector;

/**
 * A named definition that holds definitions of its own.
 */
public abstract class ContainedContainerNode extends ContainedNode implements ContainerNode {

    public Vector _contents = new Vector();

    protected ContainedContainerNode(RepositoryNode repository, int kind) {
        super(repository, kind);
    }

    public boolean isRepository() {
        return false;
    }

    public Vector contents() {
        return _contents;
    }

    public Vector find(String name, int levels, int kind, boolean excludeInherited) {
        return Scopes.find(this, name, levels, kind, excludeInherited);
    }

    public Node lookup(QName name, boolean report) {
        return Scopes.lookup(this, name, report);
    }

    public Node define(int kind, String name, String id, String version, String prefix) {
        return Scopes.define(this, kind, name, id, version, prefix);
    }

    public boolean isKindAllowed(int kind) {
        // Passes this container's own kind, which decides what may be defined inside it.
        return Scopes.isKindAllowed(_kind, kind);
    }

    public void recomputeNames() {
        super.recomputeNames();
        // Children build their names from this one, so this node's name is recomputed first.
        for (int i = 0; i < _contents.size(); i++)
            ((ContainedNode) _contents.elementAt(i)).recomputeNames();
    }

    public void remove() {
        // Iterates a copy because each child's remove takes it out of _contents, which would
        // otherwise skip elements.
        Vector v = new Vector(_contents);
        for (int i = 0; i < v.size(); i++)
            ((Node) v.elementAt(i)).remove();
        // Children are removed before this node leaves its own container and the id registry.
        super.remove();
    }
}
